/*
 * Lets JavaScript use RuStore push features through a Capacitor plugin: checking availability,
 * checking and requesting the notification permission, and getting or deleting the push token. The
 * methods that use the SDK first check whether the client is initialized. When it is not,
 * available reports not_configured, getToken rejects and deleteToken resolves. Otherwise each call
 * is settled later, in the success or failure listener of the SDK task. The "receive" permission
 * alias stands for POST_NOTIFICATIONS, and checkPermissions, requestPermissions and the permission
 * callback all report it in the same shape.
 */
package ru.drasaza.app;

import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;
import ru.rustore.sdk.pushclient.RuStorePushClient;

/**
 * Мост JS <-> нативный SDK пушей RuStore.
 */
@CapacitorPlugin(
    name = "RuStorePush",
    permissions = @Permission(alias = "receive", strings = { "android.permission.POST_NOTIFICATIONS" })
)
public class RuStorePushPlugin extends Plugin {

    // Rejection message for getToken when the client is not initialized, sent with the code
    // not_configured.
    private static final String NOT_CONFIGURED = "Уведомления в этой сборке не настроены";

    /** Читаемое описание ошибки для JS. */
    private static String describe(Throwable e) {
        // For example, an IllegalStateException with the message "x" gives "IllegalStateException:
        // x". A null or empty message gives only the class name.
        if (e == null) return "Неизвестная ошибка";
        String msg = e.getMessage();
        return e.getClass().getSimpleName() + ((msg == null || msg.isEmpty()) ? "" : ": " + msg);
    }

    @PluginMethod
    public void available(PluginCall call) {
        JSObject ret = new JSObject();
        // Клиент не инициализирован — пуши недоступны.
        if (!RuStorePushClient.INSTANCE.isInitialized()) {
            ret.put("available", false);
            ret.put("reason", "not_configured");
            call.resolve(ret);
            return;
        }
        // Both listeners resolve the call and neither rejects, so JavaScript always gets an object
        // with an available boolean.
        RuStorePushClient.INSTANCE.checkPushAvailability(getContext())
            .addOnSuccessListener(result -> {
                JSObject r = new JSObject();
                if (result instanceof FeatureAvailabilityResult.Available) {
                    r.put("available", true);
                } else {
                    r.put("available", false);
                    // Results that are neither Available nor Unavailable give available false with
                    // no reason key.
                    if (result instanceof FeatureAvailabilityResult.Unavailable) {
                        FeatureAvailabilityResult.Unavailable u = (FeatureAvailabilityResult.Unavailable) result;
                        r.put("reason", describe(u.getCause()));
                    }
                }
                call.resolve(r);
            })
            .addOnFailureListener(e -> {
                JSObject r = new JSObject();
                r.put("available", false);
                r.put("reason", describe(e));
                call.resolve(r);
            });
    }

    private String receiveState() {
        // Below TIRAMISU there is no runtime permission to ask for, so the state comes from
        // whether the app's notifications are enabled and is never "prompt".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(getContext()).areNotificationsEnabled()
                ? "granted" : "denied";
        }
        PermissionState state = getPermissionState("receive");
        if (state == PermissionState.GRANTED) return "granted";
        if (state == PermissionState.DENIED) return "denied";
        // Any state other than GRANTED or DENIED, such as PROMPT_WITH_RATIONALE, is reported as
        // "prompt".
        return "prompt";
    }

    @Override
    @PluginMethod
    public void checkPermissions(PluginCall call) {
        JSObject ret = new JSObject();
        ret.put("receive", receiveState());
        call.resolve(ret);
    }

    @Override
    @PluginMethod
    public void requestPermissions(PluginCall call) {
        // The system dialog is shown only on TIRAMISU or later, and only when the permission is
        // not yet granted. Otherwise the current state is returned right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || getPermissionState("receive") == PermissionState.GRANTED) {
            checkPermissions(call);
            return;
        }
        // The callback is looked up by this string, so it must match the method name
        // receivePermissionCallback.
        requestPermissionForAlias("receive", call, "receivePermissionCallback");
    }

    @PermissionCallback
    private void receivePermissionCallback(PluginCall call) {
        // Reads the state again after the dialog closes, so the result has the same shape as
        // checkPermissions.
        checkPermissions(call);
    }

    @PluginMethod
    public void getToken(PluginCall call) {
        if (!RuStorePushClient.INSTANCE.isInitialized()) {
            call.reject(NOT_CONFIGURED, "not_configured");
            return;
        }
        RuStorePushClient.INSTANCE.getToken()
            .addOnSuccessListener(token -> {
                // A null or empty token counts as a failure and is rejected with the code no_token
                // instead of being resolved.
                if (token == null || token.isEmpty()) {
                    call.reject("RuStore не выдал токен уведомлений", "no_token");
                } else {
                    JSObject ret = new JSObject();
                    ret.put("token", token);
                    call.resolve(ret);
                }
            })
            .addOnFailureListener(e -> call.reject(describe(e), "token_failed"));
    }

    @PluginMethod
    public void deleteToken(PluginCall call) {
        if (!RuStorePushClient.INSTANCE.isInitialized()) {
            // With no initialized client there is no token to delete, so the call succeeds without
            // doing anything.
            call.resolve();
            return;
        }
        RuStorePushClient.INSTANCE.deleteToken()
            .addOnSuccessListener(v -> call.resolve())
            .addOnFailureListener(e -> call.reject(describe(e), "delete_failed"));
    }
}
