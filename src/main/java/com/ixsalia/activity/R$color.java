/*
 * Maps each color resource name to the int ID that Android resource lookups take, with no methods
 * and no state beyond these constants. A caller passes a field to a lookup such as
 * Resources.getColor and gets back the color value. Every value follows Android's 0xPPTTEEEE
 * layout: 0x7f is the package byte, 0x0c is the type byte shared by every field here, and the low
 * 16 bits are the entry index. A value here that does not match the packaged resource table makes
 * lookups resolve another entry or throw Resources.NotFoundException.
 */
package com.ixsalia.activity;

/**
 * Every field is a static final int initialised with a literal, so it is a compile-time constant
 * that javac copies into each class reading it. Changing a value without recompiling those readers
 * leaves them holding the old ID. The ints are IDs, not ARGB colors: passing one straight to a
 * setter that expects a color paints an arbitrary shade instead of the resource.
 */
public final class R$color {
    /**
     * Fields are ordered by name, not by ID. Uppercase M sorts before lowercase a in ASCII, so
     * this field comes first, and it also holds the lowest index, 0x0000.
     */
    public static final int Mybase_color = 0x7f0c0000;
    /**
     * Entry index 0x0084 lies outside the 0x0000–0x0083 run that most fields share. Twelve fields,
     * from this one through switch_thumb_material_light, take 0x0084–0x008f. Reading the last line
     * therefore does not give the next free index.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c0084;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0c0085;
    public static final int abc_color_highlight_material = 0x7f0c0086;
    /**
     * 0x0001 directly follows Mybase_color's 0x0000 even though three fields come before it by
     * name, because the main run skips the twelve high-indexed fields.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0c0001;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0c0087;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0c0088;
    public static final int abc_primary_text_material_dark = 0x7f0c0089;
    public static final int abc_primary_text_material_light = 0x7f0c008a;
    public static final int abc_search_url_text = 0x7f0c008b;
    public static final int abc_search_url_text_normal = 0x7f0c0002;
    public static final int abc_search_url_text_pressed = 0x7f0c0003;
    public static final int abc_search_url_text_selected = 0x7f0c0004;
    public static final int abc_secondary_text_material_dark = 0x7f0c008c;
    public static final int abc_secondary_text_material_light = 0x7f0c008d;
    /**
     * 0x0005 continues the main run after abc_search_url_text_selected's 0x0004. The fields in
     * between by name hold 0x0087–0x008d and do not take part in this count.
     */
    public static final int accent_material_dark = 0x7f0c0005;
    public static final int accent_material_light = 0x7f0c0006;
    public static final int all_bg_color = 0x7f0c0007;
    public static final int background_floating_material_dark = 0x7f0c0008;
    public static final int background_floating_material_light = 0x7f0c0009;
    public static final int background_material_dark = 0x7f0c000a;
    public static final int background_material_light = 0x7f0c000b;
    public static final int bg_color = 0x7f0c000c;
    public static final int bg_e24b43 = 0x7f0c000d;
    public static final int bg_f76c4d = 0x7f0c000e;
    public static final int bg_gray = 0x7f0c000f;
    public static final int bright_foreground_disabled_material_dark = 0x7f0c0010;
    public static final int bright_foreground_disabled_material_light = 0x7f0c0011;
    public static final int bright_foreground_inverse_material_dark = 0x7f0c0012;
    public static final int bright_foreground_inverse_material_light = 0x7f0c0013;
    public static final int bright_foreground_material_dark = 0x7f0c0014;
    public static final int bright_foreground_material_light = 0x7f0c0015;
    public static final int bt_color = 0x7f0c0016;
    public static final int bt_color_enable = 0x7f0c0017;
    public static final int button_material_dark = 0x7f0c0018;
    public static final int button_material_light = 0x7f0c0019;
    public static final int cc = 0x7f0c001a;
    public static final int contents_text = 0x7f0c001b;
    public static final int creditcard_gray = 0x7f0c001c;
    public static final int creditcard_orange = 0x7f0c001d;
    public static final int creditcard_red = 0x7f0c001e;
    public static final int creditcard_white = 0x7f0c001f;
    public static final int dark_black = 0x7f0c0020;
    public static final int date_picker_bg = 0x7f0c0021;
    public static final int date_picker_divider = 0x7f0c0022;
    public static final int date_picker_text_dark = 0x7f0c0023;
    public static final int date_picker_text_light = 0x7f0c0024;
    public static final int default_ev_border_color = 0x7f0c0025;
    public static final int default_ev_password_color = 0x7f0c0026;
    public static final int detail_xian = 0x7f0c0027;
    public static final int dim_foreground_disabled_material_dark = 0x7f0c0028;
    public static final int dim_foreground_disabled_material_light = 0x7f0c0029;
    public static final int dim_foreground_material_dark = 0x7f0c002a;
    public static final int dim_foreground_material_light = 0x7f0c002b;
    public static final int divider_gray = 0x7f0c002c;
    public static final int encode_view = 0x7f0c002d;
    public static final int finacingriskevaluation_noselecttextcolor = 0x7f0c002e;
    public static final int foreground_material_dark = 0x7f0c002f;
    public static final int foreground_material_light = 0x7f0c0030;
    public static final int grgray = 0x7f0c0031;
    public static final int header = 0x7f0c0032;
    public static final int help_button_view = 0x7f0c0033;
    public static final int help_view = 0x7f0c0034;
    public static final int highlighted_text_material_dark = 0x7f0c0035;
    public static final int highlighted_text_material_light = 0x7f0c0036;
    public static final int hint_foreground_material_dark = 0x7f0c0037;
    public static final int hint_foreground_material_light = 0x7f0c0038;
    public static final int line_color = 0x7f0c0039;
    public static final int linedefault = 0x7f0c003a;
    public static final int material_blue_grey_800 = 0x7f0c003b;
    public static final int material_blue_grey_900 = 0x7f0c003c;
    public static final int material_blue_grey_950 = 0x7f0c003d;
    public static final int material_deep_teal_200 = 0x7f0c003e;
    public static final int material_deep_teal_500 = 0x7f0c003f;
    public static final int material_grey_100 = 0x7f0c0040;
    public static final int material_grey_300 = 0x7f0c0041;
    public static final int material_grey_50 = 0x7f0c0042;
    public static final int material_grey_600 = 0x7f0c0043;
    public static final int material_grey_800 = 0x7f0c0044;
    public static final int material_grey_850 = 0x7f0c0045;
    public static final int material_grey_900 = 0x7f0c0046;
    public static final int my_nav_bg = 0x7f0c0047;
    public static final int my_nav_text = 0x7f0c0048;
    public static final int myhome_tab_textcolordefault = 0x7f0c0049;
    public static final int myhome_tab_textcolorpress = 0x7f0c004a;
    public static final int nav_bg = 0x7f0c004b;
    public static final int nav_bg_line = 0x7f0c004c;
    public static final int nav_color_bg = 0x7f0c004d;
    public static final int nav_color_text = 0x7f0c004e;
    public static final int nav_edit_text = 0x7f0c004f;
    public static final int nav_text = 0x7f0c0050;
    public static final int nav_text_black = 0x7f0c0051;
    public static final int possible_result_points = 0x7f0c0052;
    public static final int primary_dark_material_dark = 0x7f0c0053;
    public static final int primary_dark_material_light = 0x7f0c0054;
    /**
     * Worked check of the main run: accent_material_dark is 0x0005, and eighty fields further down
     * in the same run this field is 0x0005 + 80 = 0x0055.
     */
    public static final int primary_material_dark = 0x7f0c0055;
    public static final int primary_material_light = 0x7f0c0056;
    public static final int primary_text_default_material_dark = 0x7f0c0057;
    public static final int primary_text_default_material_light = 0x7f0c0058;
    public static final int primary_text_disabled_material_dark = 0x7f0c0059;
    public static final int primary_text_disabled_material_light = 0x7f0c005a;
    public static final int redpackets_black = 0x7f0c005b;
    public static final int redpackets_gray = 0x7f0c005c;
    public static final int redpackets_main_color = 0x7f0c005d;
    public static final int redpackets_white = 0x7f0c005e;
    public static final int result_image_border = 0x7f0c005f;
    public static final int result_minor_text = 0x7f0c0060;
    public static final int result_points = 0x7f0c0061;
    public static final int result_text = 0x7f0c0062;
    public static final int result_view = 0x7f0c0063;
    public static final int return_present_text = 0x7f0c0064;
    public static final int ripple_material_dark = 0x7f0c0065;
    public static final int ripple_material_light = 0x7f0c0066;
    public static final int sbc_header_text = 0x7f0c0067;
    public static final int sbc_header_view = 0x7f0c0068;
    public static final int sbc_layout_view = 0x7f0c0069;
    public static final int sbc_list_item = 0x7f0c006a;
    public static final int sbc_page_number_text = 0x7f0c006b;
    public static final int sbc_snippet_text = 0x7f0c006c;
    public static final int secondary_text_default_material_dark = 0x7f0c006d;
    public static final int secondary_text_default_material_light = 0x7f0c006e;
    public static final int secondary_text_disabled_material_dark = 0x7f0c006f;
    public static final int secondary_text_disabled_material_light = 0x7f0c0070;
    public static final int share_text = 0x7f0c0071;
    public static final int share_view = 0x7f0c0072;
    public static final int simple_black = 0x7f0c0073;
    public static final int simple_blue = 0x7f0c0074;
    public static final int status_text = 0x7f0c0075;
    public static final int status_view = 0x7f0c0076;
    public static final int switch_thumb_disabled_material_dark = 0x7f0c0077;
    public static final int switch_thumb_disabled_material_light = 0x7f0c0078;
    /**
     * 0x008e sits by name between switch_thumb_disabled_material_light (0x0078) and
     * switch_thumb_normal_material_dark (0x0079). Lookups need every ID to be unique, not
     * neighbouring fields to be numerically adjacent.
     */
    public static final int switch_thumb_material_dark = 0x7f0c008e;
    public static final int switch_thumb_material_light = 0x7f0c008f;
    public static final int switch_thumb_normal_material_dark = 0x7f0c0079;
    public static final int switch_thumb_normal_material_light = 0x7f0c007a;
    public static final int text_gray = 0x7f0c007b;
    public static final int text_need494b53 = 0x7f0c007c;
    public static final int text_need949494 = 0x7f0c007d;
    public static final int tram = 0x7f0c007e;
    public static final int transparent = 0x7f0c007f;
    public static final int viewfinder_frame = 0x7f0c0080;
    public static final int viewfinder_laser = 0x7f0c0081;
    public static final int viewfinder_mask = 0x7f0c0082;
    /**
     * 0x0083 closes the main run. Together with the twelve high-indexed fields, the 144 fields
     * cover 0x0000–0x008f once each. A new color needs an index outside that range, such as
     * 0x0090, plus a matching entry in the packaged resource table.
     */
    public static final int walletfinacingitem_text_color = 0x7f0c0083;
}
