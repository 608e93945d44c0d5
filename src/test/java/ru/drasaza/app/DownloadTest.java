/*
 * Checks the download listener the main activity gives its WebView. An https link becomes one
 * DownloadManager request that carries the page cookie and the user agent, is titled and saved in
 * the public Downloads folder under the file name from Content-Disposition, and is announced by a
 * toast. An ftp link adds no request and shows a failure toast.
 */
package ru.drasaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Test
    public void downloadGoesToDownloadManagerWithPageSession() {
        MainActivity activity = Host.start();
        DownloadListener listener = shadowOf(activity.getBridge().getWebView()).getDownloadListener();
        String url = "https://example.org/files/report.pdf";
        // The cookie is set for the file's own URL, so sid=42 is what the request's Cookie header
        // should carry.
        CookieManager.getInstance().setCookie(url, "sid=42");
        // Content-Disposition yields report.pdf, which is expected both as the title and as the
        // file name; the last argument is the content length, 10.
        listener.onDownloadStart(url, "TestAgent/1.0", "attachment; filename=\"report.pdf\"", "application/pdf", 10);

        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals("report.pdf", request.getTitle().toString());
        assertEquals("application/pdf", request.getMimeType().toString());
        assertTrue(request.getRequestHeaders().contains(Pair.create("Cookie", "sid=42")));
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "TestAgent/1.0")));
        assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/report.pdf"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        assertEquals("Скачивание началось: report.pdf", ShadowToast.getTextOfLatestToast());

        // No disposition and no MIME type here; the count stays at 1, and the error toast takes
        // the place of the start toast.
        listener.onDownloadStart("ftp://example.org/report.pdf", "TestAgent/1.0", null, null, 10);
        assertEquals(1, manager.getRequestCount());
        assertEquals("Не удалось скачать файл", ShadowToast.getTextOfLatestToast());
    }
}
