package ru.rustore.sdk.pushclient.messaging.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the RuStore SDK's messaging service (no registry serves the SDK). The RuStore app
 * that delivers pushes to it is not here, so it is a plain service that offers no binding.
 */
public class RuStoreMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
