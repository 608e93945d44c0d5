/*
 * Shared test helper. start builds MainActivity through its full lifecycle after it tells
 * Robolectric's WebView shadow which WebView package is current. call and reply drive the
 * RuStorePush plugin the way page JavaScript does: post a JSON message to the androidBridge
 * interface, idle every looper so the queued work finishes, then parse the argument of the last
 * script the bridge evaluated.
 */
package ru.drasaza.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Starts MainActivity as Android would and talks to its bridge as the page does. */
final class Host {
    /**
     * Source of callbackId values. It is static, so it keeps rising across activities and tests in
     * one JVM and each call gets a new id.
     */
    private static int calls;

    private Host() {}

    static MainActivity start() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130.0.0.0";
        // Set before the activity is built, so a WebView package is reported while the bridge is
        // created.
        ShadowWebView.setCurrentWebViewPackage(webView);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Three passes, because idling one looper can post work to a looper that has already been
        // idled.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        }
    }

    /** Calls a RuStorePush method through Capacitor's message handler and returns the reply. */
    static JSONObject call(MainActivity activity, String method) throws Exception {
        WebView webView = activity.getBridge().getWebView();
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
        handler.postMessage("{\"type\":\"message\",\"callbackId\":\"" + ++calls + "\",\"pluginId\":\"RuStorePush\","
            + "\"methodName\":\"" + method + "\",\"options\":{}}");
        return reply(activity);
    }

    /** The last reply that the bridge sent to the page. */
    static JSONObject reply(MainActivity activity) throws Exception {
        idle();
        String js = shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascript();
        // The evaluated script wraps the reply in a call, so the text between the first '(' and
        // the last ')' is the JSON: f({"a":1}) yields {"a":1}. If nothing has been evaluated, js
        // is null and this throws.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }
}
