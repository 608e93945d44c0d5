package ru.drasaza.app;

/**
 * Generated class from build configuration.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "ru.drasaza.app";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.0";
  /** Пустая строка отключает инициализацию пуш-клиента RuStore. */
  public static final String RUSTORE_PUSH_PROJECT_ID = "YOUR_RUSTORE_PUSH_PROJECT_ID";
}
