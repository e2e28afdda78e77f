/*
 * Holds integer ids for drawable resources, one public static final int per drawable, in the shape
 * of Android's resource classes. Callers pass one of these constants to APIs such as
 * Resources.getDrawable or View.setBackgroundResource, which look the id up in the app's resource
 * table. Nothing here runs: there are no methods, no mutable state and no call order to keep.
 * Every value shares the high half 0x7f07, and the values rise in the same order as the names are
 * sorted.
 */
package com.dratetia.support.ad.gdt;

/**
 * Only static constants live here, so the class works as a namespace. Being final, it cannot be
 * subclassed, and an instance would carry nothing beyond the static fields.
 */
public final class R$drawable {
    /**
     * Each field is a compile-time constant, so javac copies its literal into every class that
     * reads it, and a reader compiled earlier keeps the old number until it is recompiled. Worked
     * value: 0x7f07000f is 0x7f070000 (2131165184) plus 15, giving 2131165199.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07000f;
    public static final int abc_action_bar_item_background_material = 0x7f070010;
    public static final int abc_btn_borderless_material = 0x7f070011;
    public static final int abc_btn_check_material = 0x7f070012;
    public static final int abc_btn_check_material_anim = 0x7f070013;
    /**
     * In Android's resource id layout the low 16 bits are the entry index. Here that is 0x14, and
     * the line below has 0x15, so these two are adjacent entries. That adjacency does not hold for
     * every pair of neighbouring lines.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070014;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070015;
    public static final int abc_btn_colored_material = 0x7f070016;
    public static final int abc_btn_default_mtrl_shape = 0x7f070017;
    public static final int abc_btn_radio_material = 0x7f070018;
    public static final int abc_btn_radio_material_anim = 0x7f070019;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07001a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07001b;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07001c;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07001d;
    public static final int abc_cab_background_internal_bg = 0x7f07001e;
    public static final int abc_cab_background_top_material = 0x7f07001f;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070020;
    public static final int abc_control_background_material = 0x7f070021;
    public static final int abc_dialog_material_background = 0x7f070022;
    public static final int abc_edit_text_material = 0x7f070023;
    public static final int abc_ic_ab_back_material = 0x7f070024;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070025;
    public static final int abc_ic_clear_material = 0x7f070026;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070027;
    public static final int abc_ic_go_search_api_material = 0x7f070028;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070029;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07002a;
    public static final int abc_ic_menu_overflow_material = 0x7f07002b;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07002c;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07002d;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07002e;
    public static final int abc_ic_search_api_material = 0x7f07002f;
    public static final int abc_ic_voice_search_api_material = 0x7f070030;
    public static final int abc_item_background_holo_dark = 0x7f070031;
    public static final int abc_item_background_holo_light = 0x7f070032;
    public static final int abc_list_divider_material = 0x7f070033;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070034;
    public static final int abc_list_focused_holo = 0x7f070035;
    public static final int abc_list_longpressed_holo = 0x7f070036;
    public static final int abc_list_pressed_holo_dark = 0x7f070037;
    public static final int abc_list_pressed_holo_light = 0x7f070038;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070039;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f07003a;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f07003b;
    public static final int abc_list_selector_disabled_holo_light = 0x7f07003c;
    public static final int abc_list_selector_holo_dark = 0x7f07003d;
    public static final int abc_list_selector_holo_light = 0x7f07003e;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003f;
    public static final int abc_popup_background_mtrl_mult = 0x7f070040;
    public static final int abc_ratingbar_indicator_material = 0x7f070041;
    public static final int abc_ratingbar_material = 0x7f070042;
    public static final int abc_ratingbar_small_material = 0x7f070043;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070045;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070046;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070047;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070048;
    public static final int abc_seekbar_thumb_material = 0x7f070049;
    public static final int abc_seekbar_tick_mark_material = 0x7f07004a;
    public static final int abc_seekbar_track_material = 0x7f07004b;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f07004c;
    public static final int abc_spinner_textfield_background_material = 0x7f07004d;
    /**
     * The index jumps from 0x4d to 0x50, and no constant here uses 0x4e or 0x4f. Code must read
     * the named field rather than add an offset to an earlier one.
     */
    public static final int abc_switch_thumb_material = 0x7f070050;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070051;
    public static final int abc_tab_indicator_material = 0x7f070052;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070053;
    public static final int abc_text_cursor_material = 0x7f070054;
    /**
     * Another jump, from 0x54 to 0x58, so three indices between them have no name here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005b;
    public static final int abc_textfield_search_material = 0x7f07005c;
    public static final int abc_vector_test = 0x7f07005d;
    public static final int avd_hide_password = 0x7f07005f;
    public static final int avd_show_password = 0x7f070060;
    /**
     * The top byte 0x7f is the package id and 0x07 the type byte, so only the low 16 bits tell
     * these constants apart. This one, at index 0x7f, sits 31 entries after avd_show_password at
     * 0x60.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07007f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070080;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070081;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070082;
    public static final int btn_radio_off_mtrl = 0x7f070083;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070084;
    public static final int btn_radio_on_mtrl = 0x7f070085;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070086;
    /**
     * Indices 0x87 through 0x8d, seven of them, lie between the previous constant and this one.
     */
    public static final int clad_ad_tag_bg = 0x7f07008e;
    public static final int clad_arrow_dddddd_icon = 0x7f07008f;
    public static final int clad_download_large_icon = 0x7f070090;
    public static final int clad_download_small_icon = 0x7f070091;
    /**
     * This skips 0x92. The names stay in sorted order even where the indices skip.
     */
    public static final int clad_gdt_indicate_drawable = 0x7f070093;
    public static final int clad_indicate_drawable = 0x7f070094;
    public static final int clad_info_item_bg = 0x7f070095;
    public static final int clad_selector_download_reward_btn_bg = 0x7f070097;
    public static final int clad_selector_volume = 0x7f070098;
    public static final int clad_shape_blue_rounded_stroke_background = 0x7f070099;
    public static final int clad_shape_dialog_bg = 0x7f07009a;
    public static final int clad_shape_translucent_background = 0x7f07009b;
    public static final int clad_shape_white_rounded_background = 0x7f07009c;
    public static final int clad_stars = 0x7f07009d;
    public static final int clad_svg_volume_off = 0x7f07009e;
    public static final int clad_svg_volume_on = 0x7f07009f;
    public static final int clad_video_off = 0x7f0700a0;
    public static final int clad_volume_off_new = 0x7f0700a1;
    public static final int clad_volume_on_new = 0x7f0700a2;
    /**
     * At 0x118 this is 118 entries past clad_volume_on_new at 0xa2, the widest step in this part
     * of the list.
     */
    public static final int clui_alert_wifi = 0x7f070118;
    public static final int clui_generic_back_icon = 0x7f070124;
    public static final int clui_generic_back_icon_v = 0x7f070125;
    public static final int clui_generic_dratetia_loading = 0x7f070126;
    public static final int clui_generic_gif_album_icon = 0x7f070127;
    public static final int clui_generic_gif_icon = 0x7f070128;
    public static final int clui_ic_no_data = 0x7f070129;
    public static final int clui_icon_vip_crown = 0x7f07012a;
    public static final int clui_indicator_circle = 0x7f07012b;
    /**
     * Four indices, 0x12c to 0x12f, separate this from clui_indicator_circle.
     */
    public static final int clui_loading_bg = 0x7f070130;
    public static final int clui_loading_bg2 = 0x7f070131;
    public static final int clui_loading_car = 0x7f070132;
    public static final int clui_loading_car_wheel = 0x7f070133;
    public static final int clui_loading_listview_juhua_icon = 0x7f070134;
    public static final int clui_navigation_bar_bg = 0x7f070135;
    public static final int clui_profile_icon_defalut_avatar = 0x7f07013b;
    public static final int clui_progress_bar_drawable = 0x7f07013c;
    public static final int clui_progress_bar_drawable_bg = 0x7f07013d;
    public static final int clui_pull_list_ablum_progress = 0x7f07013e;
    public static final int clui_round_circle = 0x7f07013f;
    public static final int clui_selector_generic_back_btn = 0x7f070141;
    public static final int clui_selector_ripple_main_btn = 0x7f070142;
    public static final int clui_selector_titlebar_item_bg = 0x7f070144;
    public static final int clui_selector_transparent = 0x7f070145;
    public static final int clui_shape_red_circle = 0x7f07014a;
    /**
     * At 0x15b this is 17 entries after clui_shape_red_circle at 0x14a.
     */
    public static final int clui_switcher_first_bg = 0x7f07015b;
    public static final int clui_text_web_icon = 0x7f070161;
    public static final int clui_tips_dialog_fail_icon = 0x7f070162;
    public static final int clui_tips_dialog_success_icon = 0x7f070163;
    public static final int clui_tips_popwin_dialog_bg = 0x7f070164;
    public static final int clui_top_bottom_line = 0x7f070165;
    /**
     * Every value is strictly larger than the one above it, so no two names share an id. Being
     * constants, they can also serve as distinct case labels in a switch over a drawable id.
     */
    public static final int design_fab_background = 0x7f07016b;
    public static final int design_ic_visibility = 0x7f07016c;
    public static final int design_ic_visibility_off = 0x7f07016d;
    public static final int design_password_eye = 0x7f07016e;
    public static final int design_snackbar_background = 0x7f07016f;
    /**
     * The gdt_ic_ constants run from 0x176 to 0x191 with no gap: 28 names on 28 consecutive
     * indices.
     */
    public static final int gdt_ic_back = 0x7f070176;
    public static final int gdt_ic_browse = 0x7f070177;
    public static final int gdt_ic_download = 0x7f070178;
    public static final int gdt_ic_enter_fullscreen = 0x7f070179;
    public static final int gdt_ic_exit_fullscreen = 0x7f07017a;
    public static final int gdt_ic_express_back_to_port = 0x7f07017b;
    public static final int gdt_ic_express_close = 0x7f07017c;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f07017d;
    public static final int gdt_ic_express_pause = 0x7f07017e;
    public static final int gdt_ic_express_play = 0x7f07017f;
    public static final int gdt_ic_express_volume_off = 0x7f070180;
    public static final int gdt_ic_express_volume_on = 0x7f070181;
    public static final int gdt_ic_gesture_arrow_down = 0x7f070182;
    public static final int gdt_ic_gesture_arrow_right = 0x7f070183;
    public static final int gdt_ic_gesture_hand = 0x7f070184;
    public static final int gdt_ic_native_back = 0x7f070185;
    public static final int gdt_ic_native_download = 0x7f070186;
    public static final int gdt_ic_native_volume_off = 0x7f070187;
    public static final int gdt_ic_native_volume_on = 0x7f070188;
    public static final int gdt_ic_pause = 0x7f070189;
    public static final int gdt_ic_play = 0x7f07018a;
    public static final int gdt_ic_progress_thumb_normal = 0x7f07018b;
    public static final int gdt_ic_replay = 0x7f07018c;
    public static final int gdt_ic_seekbar_background = 0x7f07018d;
    public static final int gdt_ic_seekbar_progress = 0x7f07018e;
    public static final int gdt_ic_video_detail_close = 0x7f07018f;
    public static final int gdt_ic_volume_off = 0x7f070190;
    public static final int gdt_ic_volume_on = 0x7f070191;
    /**
     * These three sit on consecutive indices 0x1ac to 0x1ae.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f0701ac;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0701ad;
    public static final int ic_mtrl_chip_close_circle = 0x7f0701ae;
    /**
     * like1 to like8 occupy consecutive indices 0x36a to 0x371, so like1 + 3 equals like4
     * (0x7f07036d). An id computed from like1 is right only while these eight stay consecutive. An
     * offset past 7 reaches 0x7f070372, which no constant here names.
     */
    public static final int like1 = 0x7f07036a;
    public static final int like2 = 0x7f07036b;
    public static final int like3 = 0x7f07036c;
    public static final int like4 = 0x7f07036d;
    public static final int like5 = 0x7f07036e;
    public static final int like6 = 0x7f07036f;
    public static final int like7 = 0x7f070370;
    public static final int like8 = 0x7f070371;
    /**
     * This is followed directly by navigation_empty_icon at 0x390.
     */
    public static final int mtrl_tabs_default_indicator = 0x7f07038f;
    public static final int navigation_empty_icon = 0x7f070390;
    /**
     * The notification and notify constants take 12 consecutive indices, 0x392 to 0x39d. No
     * constant here uses 0x391.
     */
    public static final int notification_action_background = 0x7f070392;
    public static final int notification_bg = 0x7f070393;
    public static final int notification_bg_low = 0x7f070394;
    public static final int notification_bg_low_normal = 0x7f070395;
    public static final int notification_bg_low_pressed = 0x7f070396;
    public static final int notification_bg_normal = 0x7f070397;
    public static final int notification_bg_normal_pressed = 0x7f070398;
    public static final int notification_icon_background = 0x7f070399;
    public static final int notification_template_icon_bg = 0x7f07039a;
    public static final int notification_template_icon_low_bg = 0x7f07039b;
    public static final int notification_tile_bg = 0x7f07039c;
    public static final int notify_panel_notification_icon_bg = 0x7f07039d;
    /**
     * At 0x3d0 this is 51 entries past notify_panel_notification_icon_bg at 0x39d.
     */
    public static final int shap_ad_close_bg = 0x7f0703d0;
    /**
     * At 0x41a this is 74 entries after shap_ad_close_bg at 0x3d0.
     */
    public static final int svg_ad_close = 0x7f07041a;
    /**
     * The dark and light frames are adjacent entries, 0x44d and 0x44e.
     */
    public static final int tooltip_frame_dark = 0x7f07044d;
    public static final int tooltip_frame_light = 0x7f07044e;
    /**
     * The vpi__ constants hold the highest values, 0x470 to 0x476. The largest, 0x7f070476, is
     * 2131165184 + 1142 = 2131166326. Because the top byte 0x7f is below 0x80, every id here is a
     * positive int.
     */
    public static final int vpi__tab_indicator = 0x7f070470;
    public static final int vpi__tab_selected_focused_holo = 0x7f070471;
    public static final int vpi__tab_selected_holo = 0x7f070472;
    public static final int vpi__tab_selected_pressed_holo = 0x7f070473;
    public static final int vpi__tab_unselected_focused_holo = 0x7f070474;
    public static final int vpi__tab_unselected_holo = 0x7f070475;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f070476;
}
