/*
 * Singleton: init stores the application that getToken later checks. checkPushAvailability always
 * succeeds, returning Unavailable when the RuStore package is missing, while getToken fails
 * instead; one token is reused until deleteToken.
 */
package ru.rustore.sdk.pushclient;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;
import ru.rustore.sdk.core.tasks.Task;

/**
 * Stand-in for the RuStore push client (no registry serves the SDK). Push works only with the
 * RuStore app on the device; its push servers are not here, so the client issues its own token.
 */
public final class RuStorePushClient {
    public static final RuStorePushClient INSTANCE = new RuStorePushClient();
    private static final String RUSTORE_PACKAGE = "ru.vk.store";

    private Application application;
    private String projectId;
    private String token;

    private RuStorePushClient() {}

    public synchronized void init(Application application, String projectId) {
        this.application = application;
        this.projectId = projectId;
    }

    public synchronized boolean isInitialized() {
        return projectId != null;
    }

    public Task<FeatureAvailabilityResult> checkPushAvailability(Context context) {
        Exception missing = rustoreMissing(context);
        return Task.success(missing == null
            ? new FeatureAvailabilityResult.Available()
            : new FeatureAvailabilityResult.Unavailable(missing));
    }

    public synchronized Task<String> getToken() {
        Exception missing = rustoreMissing(application);
        if (missing != null) return Task.failure(missing);
        if (token == null) token = UUID.randomUUID().toString();
        return Task.success(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Task.success(null);
    }

    private static Exception rustoreMissing(Context context) {
        try {
            context.getPackageManager().getPackageInfo(RUSTORE_PACKAGE, 0);
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return new IllegalStateException("RuStore app is not installed");
        }
    }
}
