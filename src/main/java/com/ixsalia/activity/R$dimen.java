/*
 * Maps each dimension resource name to the int ID that Android resource lookups take, as constants
 * only, with no methods or state. A caller passes a field to Resources.getDimension,
 * getDimensionPixelSize or getDimensionPixelOffset, which turn the stored dimension into a float
 * or a pixel count for the current display density. The values use the 0x7f package byte and the
 * 0x08 type byte, with the entry index in the low 16 bits.
 */
package com.ixsalia.activity;

/**
 * As with any static final literal, these IDs are inlined into the classes that read them, so
 * those classes must be recompiled after a value changes. The ints are IDs, not sizes: using one
 * directly as a width or padding would yield a huge pixel count.
 */
public final class R$dimen {
    /**
     * Index 0x000d shows that alphabetical position says nothing about the index. The first field
     * by name sits in the middle of the range.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f08000d;
    /**
     * 0x0001 falls among fields holding 0x000d–0x0013. Low indexes are scattered through the list:
     * 0x0000–0x0012 belong to fields spread from here down to bottomsheet_default_sheet_width.
     */
    public static final int abc_action_bar_default_height_material = 0x7f080001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f08000e;
    public static final int abc_action_bar_default_padding_start_material = 0x7f08000f;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080013;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f080014;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f080015;
    public static final int abc_action_bar_progress_bar_size = 0x7f080002;
    public static final int abc_action_bar_stacked_max_height = 0x7f080016;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080017;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080018;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080019;
    public static final int abc_action_button_min_height_material = 0x7f08001a;
    public static final int abc_action_button_min_width_material = 0x7f08001b;
    public static final int abc_action_button_min_width_overflow_material = 0x7f08001c;
    /**
     * The lowest index, 0x0000, belongs to this field, even though it is the sixteenth field by
     * name.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f080000;
    public static final int abc_button_inset_horizontal_material = 0x7f08001d;
    public static final int abc_button_inset_vertical_material = 0x7f08001e;
    public static final int abc_button_padding_horizontal_material = 0x7f08001f;
    public static final int abc_button_padding_vertical_material = 0x7f080020;
    public static final int abc_config_prefDialogWidth = 0x7f080005;
    public static final int abc_control_corner_material = 0x7f080021;
    public static final int abc_control_inset_material = 0x7f080022;
    public static final int abc_control_padding_material = 0x7f080023;
    public static final int abc_dialog_fixed_height_major = 0x7f080006;
    public static final int abc_dialog_fixed_height_minor = 0x7f080007;
    public static final int abc_dialog_fixed_width_major = 0x7f080008;
    public static final int abc_dialog_fixed_width_minor = 0x7f080009;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f080024;
    public static final int abc_dialog_min_width_major = 0x7f08000a;
    public static final int abc_dialog_min_width_minor = 0x7f08000b;
    public static final int abc_dialog_padding_material = 0x7f080025;
    public static final int abc_dialog_padding_top_material = 0x7f080026;
    public static final int abc_disabled_alpha_material_dark = 0x7f080027;
    public static final int abc_disabled_alpha_material_light = 0x7f080028;
    public static final int abc_dropdownitem_icon_width = 0x7f080029;
    public static final int abc_dropdownitem_text_padding_left = 0x7f08002a;
    public static final int abc_dropdownitem_text_padding_right = 0x7f08002b;
    public static final int abc_edit_text_inset_bottom_material = 0x7f08002c;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f08002d;
    public static final int abc_edit_text_inset_top_material = 0x7f08002e;
    public static final int abc_floating_window_z = 0x7f08002f;
    public static final int abc_list_item_padding_horizontal_material = 0x7f080030;
    public static final int abc_panel_menu_list_width = 0x7f080031;
    public static final int abc_search_view_preferred_width = 0x7f080032;
    public static final int abc_search_view_text_min_width = 0x7f08000c;
    public static final int abc_seekbar_track_background_height_material = 0x7f080033;
    public static final int abc_seekbar_track_progress_height_material = 0x7f080034;
    public static final int abc_select_dialog_padding_start_material = 0x7f080035;
    /**
     * 0x0011 breaks the surrounding run: abc_select_dialog_padding_start_material is 0x0035 and
     * abc_text_size_body_1_material is 0x0036, so the neighbours stay consecutive without it.
     */
    public static final int abc_switch_padding = 0x7f080011;
    public static final int abc_text_size_body_1_material = 0x7f080036;
    public static final int abc_text_size_body_2_material = 0x7f080037;
    public static final int abc_text_size_button_material = 0x7f080038;
    public static final int abc_text_size_caption_material = 0x7f080039;
    public static final int abc_text_size_display_1_material = 0x7f08003a;
    public static final int abc_text_size_display_2_material = 0x7f08003b;
    public static final int abc_text_size_display_3_material = 0x7f08003c;
    public static final int abc_text_size_display_4_material = 0x7f08003d;
    public static final int abc_text_size_headline_material = 0x7f08003e;
    public static final int abc_text_size_large_material = 0x7f08003f;
    public static final int abc_text_size_medium_material = 0x7f080040;
    public static final int abc_text_size_menu_material = 0x7f080041;
    public static final int abc_text_size_small_material = 0x7f080042;
    public static final int abc_text_size_subhead_material = 0x7f080043;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080003;
    public static final int abc_text_size_title_material = 0x7f080044;
    public static final int abc_text_size_title_material_toolbar = 0x7f080004;
    public static final int activity_horizontal_margin = 0x7f080012;
    public static final int activity_vertical_margin = 0x7f080045;
    /**
     * 0x0010 completes the scattered low block. activity_horizontal_margin just above holds
     * 0x0012, and 0x0011 appears earlier under abc_switch_padding.
     */
    public static final int bottomsheet_default_sheet_width = 0x7f080010;
    public static final int bottomsheet_grid_text_spacing = 0x7f080046;
    public static final int bottomsheet_image_tile_spacing = 0x7f080047;
    public static final int default_ev_border_radius = 0x7f080048;
    public static final int default_ev_border_width = 0x7f080049;
    public static final int default_ev_password_radius = 0x7f08004a;
    public static final int default_ev_password_width = 0x7f08004b;
    public static final int disabled_alpha_material_dark = 0x7f08004c;
    public static final int disabled_alpha_material_light = 0x7f08004d;
    public static final int highlight_alpha_material_colored = 0x7f08004e;
    public static final int highlight_alpha_material_dark = 0x7f08004f;
    public static final int highlight_alpha_material_light = 0x7f080050;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080051;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080052;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f080053;
    public static final int notification_large_icon_height = 0x7f080054;
    public static final int notification_large_icon_width = 0x7f080055;
    public static final int notification_subtext_size = 0x7f080056;
    /**
     * The highest index, 0x0057, marks the end of the range. The 88 fields cover 0x0000–0x0057
     * exactly once each, so a new dimension needs 0x0058 or above plus a matching packaged
     * resource entry.
     */
    public static final int swipe_progress_bar_height = 0x7f080057;
}
