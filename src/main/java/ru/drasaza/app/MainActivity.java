/*
 * Keeps the launch splash screen up until the web page reports that it has loaded or failed, or
 * until 7 seconds have passed. It also sends WebView file downloads to the system DownloadManager.
 * The push plugin is registered before super.onCreate. After super.onCreate, a listener on the
 * bridge's WebView flips pageReady through markReady, and the splash condition reads that flag.
 * The download listener is set again on every onStart.
 */
package ru.drasaza.app;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.splashscreen.SplashScreen;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.WebViewListener;

public class MainActivity extends BridgeActivity {
    /**
     * Starts false and is only ever set to true, 150 ms after any load or error callback. The
     * splash condition polls it to decide whether to keep showing.
     */
    private volatile boolean pageReady = false;
    /**
     * Taken when the activity is constructed. If the page never loads, the keep condition turns
     * false once uptime minus startedAt reaches 7000 ms.
     */
    private final long startedAt = SystemClock.uptimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Плагин RuStore-пушей регистрируем до super.onCreate.
        registerPlugin(RuStorePushPlugin.class);
        // Сплэш держим до готовности страницы, но не дольше 7 секунд.
        SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(
            () -> !pageReady && SystemClock.uptimeMillis() - startedAt < 7000
        );
        super.onCreate(savedInstanceState);
        // The bridge exists only after super.onCreate. A null bridge means no listener, so only
        // the 7 second limit hides the splash.
        if (getBridge() != null) {
            // Success, network error and HTTP error all call markReady, so a failing page hides
            // the splash without waiting for the timeout.
            getBridge().addWebViewListener(new WebViewListener() {
                @Override
                public void onPageLoaded(WebView webView) {
                    markReady();
                }

                @Override
                public void onReceivedError(WebView webView) {
                    markReady();
                }

                @Override
                public void onReceivedHttpError(WebView webView) {
                    markReady();
                }
            });
        }
    }

    /**
     * May run more than once, for example on an error and then a load. Each call posts another
     * write of true, which changes nothing after the first.
     */
    private void markReady() {
        // Небольшая задержка перед скрытием сплэша.
        new Handler(Looper.getMainLooper()).postDelayed(() -> pageReady = true, 150);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupDownloads();
    }

    private void setupDownloads() {
        if (getBridge() == null) return;
        WebView wv = getBridge().getWebView();
        if (wv == null) return;

        wv.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                if (mimeType != null && !mimeType.isEmpty()) {
                    request.setMimeType(mimeType);
                }
                // The WebView's cookies and user agent are copied onto the DownloadManager
                // request, so that separate request is sent with the same cookies as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                if (cookies != null) {
                    request.addRequestHeader("Cookie", cookies);
                }
                if (userAgent != null) {
                    request.addRequestHeader("User-Agent", userAgent);
                }
                request.setTitle(filename);
                request.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                );
                // On Android Q and later the file goes to the public Downloads folder. On older
                // versions it goes to the app's own external Downloads directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, filename
                    );
                } else {
                    request.setDestinationInExternalFilesDir(
                        this, Environment.DIRECTORY_DOWNLOADS, filename
                    );
                }
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // A missing service is turned into an exception. This catch block, like any other
                // failure here (for example, Request rejecting a non-HTTP URL), shows the long
                // failure toast.
                if (dm == null) throw new IllegalStateException("no download manager");
                dm.enqueue(request);
                Toast.makeText(this, "Скачивание началось: " + filename, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "Не удалось скачать файл", Toast.LENGTH_LONG).show();
            }
        });
    }
}
