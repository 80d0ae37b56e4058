package eus.agrourduliz.app;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int bepetclub_becatty = 2130968577;
    public static int bepetclub_bedoggy = 2130968578;
    public static int bepetclub_behorsy = 2130968579;
    public static int bepetclub_trio = 2130968580;
    public static int ic_agrourduliz_logo = 2130968581;
    public static int ic_launcher_background = 2130968588;
    public static int ic_launcher_foreground = 2130968589;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131230720;
    public static int ic_launcher_round = 2131230721;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131296257;
    public static int app_subtitle = 2131296258;
  }

  public static final class style {
    private style() {}

    public static int Theme_Agrourduliz = 2131361802;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131492864;
    public static int data_extraction_rules = 2131492865;
  }
}
