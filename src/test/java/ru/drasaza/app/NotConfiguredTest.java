/*
 * Runs with a plain Application, so the push client is never initialised, and checks the plugin's
 * replies over the bridge: available is false with reason not_configured, getToken fails with that
 * error code, and deleteToken still reports success.
 */
package ru.drasaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Without ParaApplication nothing initialises the push client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotConfiguredTest {
    @Test
    public void pluginAnswersNotConfigured() throws Exception {
        MainActivity activity = Host.start();
        JSONObject available = Host.call(activity, "available").getJSONObject("data");
        assertFalse(available.getBoolean("available"));
        assertEquals("not_configured", available.getString("reason"));

        JSONObject token = Host.call(activity, "getToken");
        assertFalse(token.getBoolean("success"));
        assertEquals("not_configured", token.getJSONObject("error").getString("code"));

        // Unlike getToken, deleteToken is expected to succeed even without configuration.
        assertTrue(Host.call(activity, "deleteToken").getBoolean("success"));
    }
}
