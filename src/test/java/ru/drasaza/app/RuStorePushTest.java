/*
 * Drives the RuStorePush plugin through Host.call against a push client that counts RuStore as
 * present only when the package ru.vk.store is installed. Each test starts without that package
 * and installs it partway through, so one activity gives both the failing and the working reply.
 * The permission test plays the system dialog by feeding a permission result back to the activity.
 */
package ru.drasaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuStorePushTest {
    private static void installRuStore() {
        PackageInfo rustore = new PackageInfo();
        rustore.packageName = "ru.vk.store";
        // Registering the package with the shadow PackageManager is enough for the client's
        // getPackageInfo lookup to succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(rustore);
    }

    private static String token(MainActivity activity) throws Exception {
        JSONObject reply = Host.call(activity, "getToken");
        assertTrue(reply.getBoolean("success"));
        return reply.getJSONObject("data").getString("token");
    }

    @Test
    public void availableNamesWhatIsMissing() throws Exception {
        MainActivity activity = Host.start();
        JSONObject without = Host.call(activity, "available").getJSONObject("data");
        assertFalse(without.getBoolean("available"));
        // The expected reason joins the cause's simple class name and its message with ": ".
        assertEquals("IllegalStateException: RuStore app is not installed", without.getString("reason"));

        installRuStore();
        JSONObject with = Host.call(activity, "available").getJSONObject("data");
        assertTrue(with.getBoolean("available"));
        assertFalse(with.has("reason"));
    }

    @Test
    public void tokenIsKeptUntilDeleted() throws Exception {
        MainActivity activity = Host.start();
        // Before the install, getToken fails with token_failed, not the not_configured code that
        // NotConfiguredTest gets.
        JSONObject failed = Host.call(activity, "getToken");
        assertFalse(failed.getBoolean("success"));
        assertEquals("token_failed", failed.getJSONObject("error").getString("code"));

        installRuStore();
        String first = token(activity);
        // The client keeps one token until deleteToken, so a repeat call returns the same value
        // and a call after deletion returns a new random UUID.
        assertEquals(first, token(activity));
        assertTrue(Host.call(activity, "deleteToken").getBoolean("success"));
        assertNotEquals(first, token(activity));
    }

    /** Asks through the page and answers as the system's permission dialog does. */
    private static String answer(MainActivity activity, int result) throws Exception {
        Host.call(activity, "requestPermissions");
        // This is the last request the activity made to the system, and its first entry must be
        // POST_NOTIFICATIONS.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);
        // The grant goes in before the result is delivered, so any check made while the plugin
        // handles the result already sees granted. A denied answer leaves the permission
        // ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(asked);
        }
        // The permission request appears as an activity started for result. Answering it with the
        // names and results extras imitates the dialog, and Host.reply then reads what the plugin
        // sent back.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
            new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
        return Host.reply(activity).getJSONObject("data").getString("receive");
    }

    @Test
    public void permissionsAskForNotifications() throws Exception {
        MainActivity activity = Host.start();
        // Nothing has been asked yet, so the state is prompt.
        assertEquals("prompt", Host.call(activity, "checkPermissions").getJSONObject("data").getString("receive"));
        // Denied comes before granted because the grant stays in the shadow application for the
        // rest of the test.
        assertEquals("denied", answer(activity, PackageManager.PERMISSION_DENIED));
        assertEquals("granted", answer(activity, PackageManager.PERMISSION_GRANTED));
    }
}
