package ru.drasaza.app;

import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

/**
 * Приём пушей RuStore; поведение целиком берётся из базового сервиса SDK.
 */
public class ParaMessagingService extends RuStoreMessagingService {
}
