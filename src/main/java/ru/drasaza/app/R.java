package ru.drasaza.app;

/**
 * Based on generated class from build configuration.
 */
public final class R {
  private R() {}

  public static final class animator {
    public static int splash_bar1_grow = 0x7f020020;
    public static int splash_bar2_grow = 0x7f020021;
    public static int splash_fade_in = 0x7f020022;
    public static int splash_tile_scale_x = 0x7f020023;
    public static int splash_tile_scale_y = 0x7f020024;

    private animator() {}
  }

  public static final class color {
    public static int ic_launcher_background = 0x7f050063;
    public static int paraSplashBg = 0x7f05023f;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 0x7f070070;
    public static int ic_launcher_foreground = 0x7f070071;
    public static int ic_splash_anim = 0x7f070079;
    public static int ic_splash_logo = 0x7f07007a;
    public static int splash = 0x7f0700a6;

    private drawable() {}
  }

  public static final class layout {
    public static int activity_main = 0x7f0b001c;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0c0000;
    public static int ic_launcher_foreground = 0x7f0c0001;
    public static int ic_launcher_round = 0x7f0c0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0f001c;
    public static int custom_url_scheme = 0x7f0f002c;
    public static int package_name = 0x7f0f007e;
    public static int title_activity_main = 0x7f0f0099;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f100008;
    public static int AppTheme_NoActionBar = 0x7f100009;
    public static int AppTheme_NoActionBarLaunch = 0x7f10000a;

    private style() {}
  }

  public static final class xml {
    public static int config = 0x7f120000;
    public static int file_paths = 0x7f120001;

    private xml() {}
  }
}
