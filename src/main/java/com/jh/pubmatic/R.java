package com.jh.pubmatic;

/**
 * Resource ID constants for this library, in the Android 0xPPTTEEEE layout: package byte 0x7e, a
 * type byte per nested class, and a 16-bit entry index. Each field is a static final int, so Java
 * inlines the value into every class that reads it. A renumbered ID takes effect only after those
 * classes are recompiled.
 */
public final class R {
  /**
   * The private constructors here and in each nested class stop instantiation, since only the
   * static fields are meant to be used.
   */
  private R() {}

  /**
   * Type byte 0x01. These five IDs also appear as the last five entries of
   * styleable.TextAppearance and must stay equal to them.
   */
  public static final class attr {
    private attr() {}

    /**
     * 0x7e010000 splits into package 0x7e, type 0x01 and entry 0x0000. The next attribute takes
     * entry 0x0001, and so on.
     */
    public static final int fontFamily = 0x7e010000;

    public static final int fontVariationSettings = 0x7e010001;

    public static final int listPopupWindowStyle = 0x7e010002;

    public static final int textAllCaps = 0x7e010003;

    public static final int textLocale = 0x7e010004;
  }

  /**
   * Type byte 0x02. Each field is the ID of a color resource, not a color value, so it has to be
   * resolved through Resources before it can be drawn.
   */
  public static final class color {
    private color() {}

    public static final int POBTemplateBackground = 0x7e020000;

    public static final int POBTemplateButtonColor = 0x7e020001;

    public static final int POBTemplateTextColor = 0x7e020002;

    public static final int pob_controls_background_color = 0x7e020003;

    public static final int pob_controls_stroke_color = 0x7e020004;

    public static final int pob_custom_page_background_color = 0x7e020005;

    public static final int pob_install_button_background_color = 0x7e020006;

    public static final int pob_monitor_background = 0x7e020007;

    public static final int pob_monitor_close_background = 0x7e020008;

    public static final int pob_skip_button_background_color = 0x7e020009;
  }

  /**
   * Type byte 0x03. A number in a name such as pob_dimen_144dp is part of the name only; the
   * constant holds an ID and no size.
   */
  public static final class dimen {
    private dimen() {}

    public static final int pob_close_button_right_margin = 0x7e030000;

    public static final int pob_close_button_top_margin = 0x7e030001;

    public static final int pob_control_button_radius = 0x7e030002;

    public static final int pob_control_height = 0x7e030003;

    public static final int pob_control_padding = 0x7e030004;

    public static final int pob_control_stroke_width = 0x7e030005;

    public static final int pob_control_width = 0x7e030006;

    public static final int pob_dimen_10sp = 0x7e030007;

    public static final int pob_dimen_11sp = 0x7e030008;

    public static final int pob_dimen_12dp = 0x7e030009;

    public static final int pob_dimen_12sp = 0x7e03000a;

    public static final int pob_dimen_144dp = 0x7e03000b;

    public static final int pob_dimen_15dp = 0x7e03000c;

    public static final int pob_dimen_16dp = 0x7e03000d;

    public static final int pob_dimen_17dp = 0x7e03000e;

    public static final int pob_dimen_190dp = 0x7e03000f;

    public static final int pob_dimen_1dp = 0x7e030010;

    public static final int pob_dimen_205dp = 0x7e030011;

    public static final int pob_dimen_22dp = 0x7e030012;

    public static final int pob_dimen_24dp = 0x7e030013;

    public static final int pob_dimen_250dp = 0x7e030014;

    public static final int pob_dimen_26dp = 0x7e030015;

    public static final int pob_dimen_27dp = 0x7e030016;

    public static final int pob_dimen_284dp = 0x7e030017;

    public static final int pob_dimen_286dp = 0x7e030018;

    public static final int pob_dimen_28dp = 0x7e030019;

    public static final int pob_dimen_2dp = 0x7e03001a;

    public static final int pob_dimen_300dp = 0x7e03001b;

    public static final int pob_dimen_30dp = 0x7e03001c;

    public static final int pob_dimen_32dp = 0x7e03001d;

    public static final int pob_dimen_35dp = 0x7e03001e;

    public static final int pob_dimen_360dp = 0x7e03001f;

    public static final int pob_dimen_4dp = 0x7e030020;

    public static final int pob_dimen_50dp = 0x7e030021;

    public static final int pob_dimen_5dp = 0x7e030022;

    public static final int pob_dimen_6_5dp = 0x7e030023;

    public static final int pob_dimen_6dp = 0x7e030024;

    public static final int pob_dimen_7dp = 0x7e030025;

    public static final int pob_dimen_88dp = 0x7e030026;

    public static final int pob_dimen_8dp = 0x7e030027;

    /**
     * Entries in this class are not in ID order. This one is entry 0x29, but pob_dimen_9_5dp below
     * is 0x28. Adjacent fields cannot be assumed to hold consecutive IDs.
     */
    public static final int pob_dimen_90dp = 0x7e030029;

    public static final int pob_dimen_9_5dp = 0x7e030028;

    public static final int pob_dimen_9dp = 0x7e03002a;

    public static final int pob_dimen_9sp = 0x7e03002b;

    public static final int pob_dsa_button_bottom_margin_full_screen = 0x7e03002c;

    public static final int pob_dsa_button_left_margin = 0x7e03002d;

    public static final int pob_dsa_button_left_padding = 0x7e03002e;

    public static final int pob_dsa_button_right_margin = 0x7e03002f;

    public static final int pob_dsa_button_right_margin_full_screen = 0x7e030030;

    public static final int pob_dsa_button_top_margin = 0x7e030031;

    public static final int pob_dsa_button_top_margin_full_screen = 0x7e030032;

    public static final int pob_dsa_icon_margin = 0x7e030033;

    public static final int pob_dsa_icon_margin_fullscreen = 0x7e030034;

    public static final int pob_dsa_info_icon_height = 0x7e030035;

    public static final int pob_dsa_info_icon_height_full_screen = 0x7e030036;

    public static final int pob_dsa_info_icon_width = 0x7e030037;

    public static final int pob_dsa_info_icon_width_full_screen = 0x7e030038;

    public static final int pob_end_card_learn_more__bottom_margin = 0x7e030039;

    public static final int pob_industry_icon_left_margin = 0x7e03003a;

    public static final int pob_install_height = 0x7e03003b;

    public static final int pob_install_max_height = 0x7e03003c;

    public static final int pob_install_min_height = 0x7e03003d;

    public static final int pob_learn_more_bottom_margin = 0x7e03003e;

    public static final int pob_learn_more_radius = 0x7e03003f;

    public static final int pob_learn_more_right_margin = 0x7e030040;

    public static final int pob_learn_more_width_max = 0x7e030041;

    public static final int pob_mute_button_bottom_margin = 0x7e030042;

    public static final int pob_mute_button_left_margin = 0x7e030043;

    public static final int pob_seek_bar_height = 0x7e030044;

    public static final int pob_seek_left_margin = 0x7e030045;

    public static final int pob_seek_right_margin = 0x7e030046;

    public static final int pob_skip_control_right_margin = 0x7e030047;

    public static final int pob_skip_control_top_margin = 0x7e030048;

    public static final int pob_text_size = 0x7e030049;
  }

  public static final class drawable {
    private drawable() {}

    public static final int pob_ad_icon = 0x7e040000;

    public static final int pob_close_button = 0x7e040001;

    public static final int pob_dsa_info_icon = 0x7e040002;

    public static final int pob_dsa_info_icon_native = 0x7e040003;

    public static final int pob_ic_action_back = 0x7e040004;

    public static final int pob_ic_action_cancel = 0x7e040005;

    public static final int pob_ic_action_forward = 0x7e040006;

    public static final int pob_ic_action_refresh = 0x7e040007;

    public static final int pob_ic_action_web_site = 0x7e040008;

    public static final int pob_ic_close_black_24dp = 0x7e040009;

    public static final int pob_ic_forward_24 = 0x7e04000a;

    public static final int pob_ic_volume_off_black_24dp = 0x7e04000b;

    public static final int pob_ic_volume_up_black_24dp = 0x7e04000c;

    public static final int pob_install_btn_drawable = 0x7e04000d;

    public static final int pob_privacy_icon = 0x7e04000e;

    public static final int pob_template_button_drawable = 0x7e04000f;
  }

  public static final class id {
    private id() {}

    public static final int pob_ad_icon = 0x7e050000;

    public static final int pob_close_btn = 0x7e050001;

    public static final int pob_cta_text = 0x7e050002;

    public static final int pob_custom_product_close_btn = 0x7e050003;

    public static final int pob_description = 0x7e050004;

    public static final int pob_dialog_id = 0x7e050005;

    public static final int pob_dsa_info_btn = 0x7e050006;

    public static final int pob_forward_btn = 0x7e050007;

    public static final int pob_icon_image = 0x7e050008;

    public static final int pob_industry_icon_one = 0x7e050009;

    public static final int pob_install_btn = 0x7e05000a;

    public static final int pob_instl_modal_view = 0x7e05000b;

    public static final int pob_learn_more_btn = 0x7e05000c;

    public static final int pob_main_image = 0x7e05000d;

    public static final int pob_modal_view = 0x7e05000e;

    public static final int pob_monitor_close_btn = 0x7e05000f;

    public static final int pob_monitor_floating_btn = 0x7e050010;

    public static final int pob_monitor_floating_frame = 0x7e050011;

    public static final int pob_mute_btn = 0x7e050012;

    public static final int pob_ow_adview = 0x7e050013;

    public static final int pob_privacy_icon = 0x7e050014;

    public static final int pob_skip_alert_close_btn = 0x7e050015;

    public static final int pob_skip_alert_msg_txt = 0x7e050016;

    public static final int pob_skip_alert_resume_btn = 0x7e050017;

    public static final int pob_skip_alert_title_txt = 0x7e050018;

    public static final int pob_skip_duration_timer = 0x7e050019;

    public static final int pob_title = 0x7e05001a;
  }

  /**
   * pob_controls_alpha is the ID of an integer resource, type 0x06, and not an alpha value itself.
   */
  public static final class integer {
    private integer() {}

    public static final int pob_controls_alpha = 0x7e060000;
  }

  public static final class layout {
    private layout() {}

    public static final int pob_custom_product_layout = 0x7e070000;

    public static final int pob_layout_rewardedad_skip_alert = 0x7e070001;

    public static final int pob_medium_template = 0x7e070002;

    public static final int pob_monitor_view = 0x7e070003;

    public static final int pob_small_template = 0x7e070004;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7e080000;

    public static final int openwrap_skip_dialog_close_btn = 0x7e080001;

    public static final int openwrap_skip_dialog_message = 0x7e080002;

    public static final int openwrap_skip_dialog_resume_btn = 0x7e080003;

    public static final int openwrap_skip_dialog_title = 0x7e080004;

    public static final int pob_openwrap_install_button_title = 0x7e080005;

    /**
     * The three template_*_max_lines entries are string resources of type 0x08, even though their
     * names describe counts.
     */
    public static final int template_cta_max_lines = 0x7e080006;

    public static final int template_desc_max_lines = 0x7e080007;

    public static final int template_title_max_lines = 0x7e080008;
  }

  public static final class style {
    private style() {}

    public static final int SkipAlertDialog = 0x7e090000;

    public static final int pob_skip_button = 0x7e090001;

    public static final int pob_skip_text_view = 0x7e090002;
  }

  /**
   * Each int[] is the attribute set used to read a style. The int constants that follow are
   * positions in that array, not attribute IDs.
   */
  public static final class styleable {
    private styleable() {}

    /**
     * IDs run in ascending order. The twelve platform attributes (0x0101xxxx) come first, followed
     * by this package's attr IDs 0x7e010000 to 0x7e010004. Inserting, removing or reordering an
     * entry shifts the positions, so every TextAppearance_* index below has to be updated with it.
     */
    public static final int[] TextAppearance = {
      0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7e010000, 0x7e010001, 0x7e010002, 0x7e010003, 0x7e010004
    };

    /**
     * Index 10 selects 0x010103ac, the eleventh entry. Indices follow array position, not the
     * order in which these fields are declared.
     */
    public static final int TextAppearance_android_fontFamily = 0x0000000a;

    public static final int TextAppearance_android_shadowColor = 0x00000006;

    public static final int TextAppearance_android_shadowDx = 0x00000007;

    public static final int TextAppearance_android_shadowDy = 0x00000008;

    public static final int TextAppearance_android_shadowRadius = 0x00000009;

    public static final int TextAppearance_android_textColor = 0x00000003;

    public static final int TextAppearance_android_textColorHint = 0x00000004;

    public static final int TextAppearance_android_textColorLink = 0x00000005;

    public static final int TextAppearance_android_textFontWeight = 0x0000000b;

    public static final int TextAppearance_android_textSize = 0x00000000;

    public static final int TextAppearance_android_textStyle = 0x00000002;

    public static final int TextAppearance_android_typeface = 0x00000001;

    /**
     * Index 12 selects 0x7e010000, which equals attr.fontFamily above. Indices 13 to 16 map in the
     * same way to attr IDs 0x7e010001 to 0x7e010004.
     */
    public static final int TextAppearance_fontFamily = 0x0000000c;

    public static final int TextAppearance_fontVariationSettings = 0x0000000d;

    public static final int TextAppearance_listPopupWindowStyle = 0x0000000e;

    public static final int TextAppearance_textAllCaps = 0x0000000f;

    public static final int TextAppearance_textLocale = 0x00000010;
  }
}
