package ru.drasaza.app;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import ru.rustore.sdk.pushclient.RuStorePushClient;

/**
 * Инициализация SDK пушей RuStore на старте процесса.
 */
public class ParaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // When skipped, the client stays uninitialized and the plugin reports not_configured to
        // JS.
        if (BuildConfig.RUSTORE_PUSH_PROJECT_ID.isEmpty() || !isMainProcess()) return;
        // A failed init is only logged; the app keeps running without push.
        try {
            RuStorePushClient.INSTANCE.init(this, BuildConfig.RUSTORE_PUSH_PROJECT_ID);
        } catch (Exception e) {
            // Логируем, чтобы сбой инициализации было видно в логкате.
            Log.w("ParaPush", "push init failed", e);
        }
    }

    /** SDK инициализируем только в главном процессе приложения. */
    private boolean isMainProcess() {
        // Application.getProcessName needs API 28; older versions assume the main process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        return getPackageName().equals(Application.getProcessName());
    }
}
