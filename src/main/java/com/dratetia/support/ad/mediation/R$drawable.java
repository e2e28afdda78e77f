/*
 * Maps drawable resource names to the integer ids in the Android resource table, so code can pass
 * a compile-time constant to a Resources lookup instead of a string name. The class holds no state
 * and no methods: every member is a public static final int. Every value shares the upper half
 * 0x7f07, which places all of them in one resource type inside the application package. The ids
 * mean something only against the resource table built together with this class, so both must come
 * from the same build.
 */
package com.dratetia.support.ad.mediation;

/**
 * Declared final with only static constants, so there is nothing to create or extend; callers read
 * fields as R$drawable.name. Each field is a constant expression, so javac copies its value into
 * every class that reads it. A changed id therefore reaches a caller only after that caller is
 * recompiled.
 */
public final class R$drawable {
    /**
     * Under the Android id layout, each value splits into a package byte, a type byte and a 16-bit
     * entry index. For example, 0x7f070010 gives package 0x7f, type 0x07 and entry 0x0010, which
     * is 16. Going down this class, ids increase in the same order as the names sort, starting
     * here at entry 0x000f.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07000f;
    public static final int abc_action_bar_item_background_material = 0x7f070010;
    public static final int abc_btn_borderless_material = 0x7f070011;
    public static final int abc_btn_check_material = 0x7f070012;
    public static final int abc_btn_check_material_anim = 0x7f070013;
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
     * The entry index jumps from 0x004d to 0x0050 here, and again from 0x0054 to 0x0058 two lines
     * below. The ids are not dense, so code must name each constant and must not derive one id
     * from a neighbour by adding an offset.
     */
    public static final int abc_switch_thumb_material = 0x7f070050;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070051;
    public static final int abc_tab_indicator_material = 0x7f070052;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070053;
    public static final int abc_text_cursor_material = 0x7f070054;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005b;
    public static final int abc_textfield_search_material = 0x7f07005c;
    public static final int abc_vector_test = 0x7f07005d;
    public static final int avd_hide_password = 0x7f07005f;
    public static final int avd_show_password = 0x7f070060;
    public static final int btn_checkbox_checked_mtrl = 0x7f07007f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070080;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070081;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070082;
    public static final int btn_radio_off_mtrl = 0x7f070083;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070084;
    public static final int btn_radio_on_mtrl = 0x7f070085;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070086;
    /**
     * The clad_ names run from entry 0x008e to 0x00a2, with 0x0092, 0x0093 and 0x0096 skipped. A
     * range test such as id >= clad_ad_tag_bg && id <= clad_volume_on_new would therefore also
     * match indexes that no field here names.
     */
    public static final int clad_ad_tag_bg = 0x7f07008e;
    public static final int clad_arrow_dddddd_icon = 0x7f07008f;
    public static final int clad_download_large_icon = 0x7f070090;
    public static final int clad_download_small_icon = 0x7f070091;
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
     * The index jumps from 0x00a2 to 0x0118 between the last clad_ name and the first clui_ name.
     * Position in this list says nothing about how far apart two ids are.
     */
    public static final int clui_alert_wifi = 0x7f070118;
    public static final int clui_generic_back_icon = 0x7f070124;
    public static final int clui_generic_back_icon_v = 0x7f070125;
    /**
     * A lookup passes the int itself. For example, getDrawable(clui_generic_dratetia_loading) on
     * Resources resolves entry 0x0126. An int from another resource type or another build would
     * resolve to a different entry or throw Resources.NotFoundException.
     */
    public static final int clui_generic_dratetia_loading = 0x7f070126;
    public static final int clui_generic_gif_album_icon = 0x7f070127;
    public static final int clui_generic_gif_icon = 0x7f070128;
    public static final int clui_ic_no_data = 0x7f070129;
    public static final int clui_icon_vip_crown = 0x7f07012a;
    public static final int clui_indicator_circle = 0x7f07012b;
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
    public static final int clui_switcher_first_bg = 0x7f07015b;
    public static final int clui_text_web_icon = 0x7f070161;
    public static final int clui_tips_dialog_fail_icon = 0x7f070162;
    public static final int clui_tips_dialog_success_icon = 0x7f070163;
    public static final int clui_tips_popwin_dialog_bg = 0x7f070164;
    public static final int clui_top_bottom_line = 0x7f070165;
    public static final int design_fab_background = 0x7f07016b;
    public static final int design_ic_visibility = 0x7f07016c;
    public static final int design_ic_visibility_off = 0x7f07016d;
    public static final int design_password_eye = 0x7f07016e;
    public static final int design_snackbar_background = 0x7f07016f;
    public static final int ic_mtrl_chip_checked_black = 0x7f0701ac;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0701ad;
    public static final int ic_mtrl_chip_close_circle = 0x7f0701ae;
    /**
     * like1 through like8 take consecutive entries 0x036a to 0x0371, so like1 + 7 equals like8
     * (0x7f07036a + 7 = 0x7f070371) in these values. That sum holds only for this set of ids;
     * naming each constant avoids depending on it.
     */
    public static final int like1 = 0x7f07036a;
    public static final int like2 = 0x7f07036b;
    public static final int like3 = 0x7f07036c;
    public static final int like4 = 0x7f07036d;
    public static final int like5 = 0x7f07036e;
    public static final int like6 = 0x7f07036f;
    public static final int like7 = 0x7f070370;
    public static final int like8 = 0x7f070371;
    public static final int mtrl_tabs_default_indicator = 0x7f07038f;
    public static final int navigation_empty_icon = 0x7f070390;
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
     * Values strictly increase down the class, so no two names share an id. Because the fields are
     * final constants, they can serve as case labels in one switch without a duplicate-label
     * error.
     */
    public static final int shap_ad_close_bg = 0x7f0703d0;
    public static final int svg_ad_close = 0x7f07041a;
    public static final int tooltip_frame_dark = 0x7f07044d;
    public static final int tooltip_frame_light = 0x7f07044e;
    /**
     * Each value is a positive Java int, because 0x7f in the top byte leaves the sign bit clear.
     * For example, 0x7f070452 is 2130706432 + 459858 = 2131166290. Comparisons and sorting on
     * these ids therefore need no unsigned handling.
     */
    public static final int tt_appdownloader_action_bg = 0x7f070452;
    public static final int tt_appdownloader_action_new_bg = 0x7f070453;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f070454;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f070455;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f070456;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f070457;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f070458;
    /**
     * The tt_appdownloader_ names sort before the ttdownloader_ names because '_' (0x5f) is lower
     * than 'd' (0x64). Their entries follow the same order, from 0x0452 through 0x0463.
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f070459;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f07045a;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f07045b;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f07045c;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f07045d;
    public static final int ttdownloader_bg_transparent = 0x7f07045e;
    public static final int ttdownloader_bg_white_corner = 0x7f07045f;
    public static final int ttdownloader_dash_line = 0x7f070460;
    public static final int ttdownloader_icon_back_arrow = 0x7f070461;
    public static final int ttdownloader_icon_download = 0x7f070462;
    public static final int ttdownloader_icon_yes = 0x7f070463;
    /**
     * Each field name matches the resource name it indexes, including the double underscore in
     * vpi__. A name looked up through Resources.getIdentifier must use that exact spelling to
     * return the same id, here 0x7f070470.
     */
    public static final int vpi__tab_indicator = 0x7f070470;
    public static final int vpi__tab_selected_focused_holo = 0x7f070471;
    public static final int vpi__tab_selected_holo = 0x7f070472;
    public static final int vpi__tab_selected_pressed_holo = 0x7f070473;
    public static final int vpi__tab_unselected_focused_holo = 0x7f070474;
    public static final int vpi__tab_unselected_holo = 0x7f070475;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f070476;
}
