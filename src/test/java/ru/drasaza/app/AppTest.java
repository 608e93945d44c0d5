package ru.drasaza.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewTreeObserver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ru.rustore.sdk.pushclient.RuStorePushClient;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartInitialisesPushClient() {
        // No test code calls init, so this holds only if app start-up has already done it;
        // NotConfiguredTest runs the opposite case with a plain Application.
        assertTrue(RuStorePushClient.INSTANCE.isInitialized());
    }

    @Test
    public void mainScreenOpensBridgeOnBundledPage() throws Exception {
        MainActivity activity = Host.start();
        assertEquals(R.style.AppTheme_NoActionBarLaunch,
            activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme);
        assertNotNull(activity.getBridge().getPlugin("RuStorePush"));
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
    }

    /** The splash stays while a pre-draw listener cancels drawing. */
    private static boolean splashHeld(MainActivity activity) {
        ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
        // dispatchOnPreDraw returns true when some listener cancels the draw, and that cancelled
        // draw is what keeps the splash on screen.
        return observer.dispatchOnPreDraw();
    }

    @Test
    public void splashHeldUntilPageFailsOrSevenSeconds() {
        MainActivity failed = Host.start();
        assertTrue(splashHeld(failed));
        // An HTTP error on the page does not drop the splash at once: it is still held right after
        // the call and must be gone within the next 150 ms of main-looper time.
        failed.getBridge().getWebViewClient().onReceivedHttpError(failed.getBridge().getWebView(), null, null);
        assertTrue(splashHeld(failed));
        ShadowLooper.idleMainLooper(150, MILLISECONDS);
        assertFalse(splashHeld(failed));

        MainActivity slow = Host.start();
        // 6900 ms and then 100 ms more bracket the seven-second limit: held at 6.9 s, released by
        // 7.0 s.
        ShadowLooper.idleMainLooper(6900, MILLISECONDS);
        assertTrue(splashHeld(slow));
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertFalse(splashHeld(slow));
    }

    @Test
    public void pushServiceRegisteredForMessagingEventAndStarts() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The action is resolved inside the app's own package, so this checks the manifest entry.
        // get(0) throws if nothing matches.
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
            new Intent("ru.rustore.sdk.pushclient.MESSAGING_EVENT").setPackage(pkg), 0);
        assertEquals(ParaMessagingService.class.getName(), services.get(0).serviceInfo.name);
        assertTrue(services.get(0).serviceInfo.exported);
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1; only a created
        // service object is required.
        assertNotNull(Robolectric.buildService(ParaMessagingService.class).create().startCommand(0, 1).get());
    }
}
