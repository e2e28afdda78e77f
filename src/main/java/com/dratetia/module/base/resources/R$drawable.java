/*
 * Maps drawable resource names to fixed int identifiers, so Java code can name a drawable through
 * a constant instead of looking it up by string. Each field is a public static final int holding
 * one id, and the class has no methods or shared state: callers read a constant and pass it to
 * Android APIs that take a drawable resource id. Every value shares the high half 0x7f07, so under
 * Android's package/type/entry id layout the whole class uses package byte 0x7f and type byte
 * 0x07, and the low 16 bits pick the entry.
 */
package com.dratetia.module.base.resources;

/**
 * Holds only constants. Each one is a constant variable set from a literal, so Java copies the
 * number into every class that reads it. A changed value therefore reaches callers only after they
 * are rebuilt. For the same reason, these ids may be used as case labels in a switch.
 */
public final class R$drawable {
    /**
     * The abc_ entries start here. A worked split of this value: 0x7f07000f breaks into package
     * 0x7f, type 0x07 and entry 0x000f, which is 15 in decimal. Values rise as names go down the
     * alphabetical listing, so a name's position shows roughly where its id falls.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07000f;
    public static final int abc_action_bar_item_background_material = 0x7f070010;
    public static final int abc_btn_borderless_material = 0x7f070011;
    public static final int abc_btn_check_material = 0x7f070012;
    public static final int abc_btn_check_material_anim = 0x7f070013;
    /**
     * The _000 and _015 suffixes are part of the names, not indexes into anything. The two ids are
     * 0x7f070014 and 0x7f070015, adjacent because they sort next to each other. The same naming
     * pattern repeats for the radio and switch pairs below.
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
     * Ids are not contiguous across the class. abc_spinner_textfield_background_material is
     * 0x7f07004d, but this next constant is 0x7f070050. Adding 1 to an id therefore does not
     * reliably give the constant listed after it.
     */
    public static final int abc_switch_thumb_material = 0x7f070050;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070051;
    public static final int abc_tab_indicator_material = 0x7f070052;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070053;
    public static final int abc_text_cursor_material = 0x7f070054;
    /**
     * Another jump in values: abc_text_cursor_material above is 0x7f070054, and this one is
     * 0x7f070058, a step of four.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005b;
    public static final int abc_textfield_search_material = 0x7f07005c;
    public static final int abc_vector_test = 0x7f07005d;
    /**
     * The hide and show password ids sit next to each other, at 0x7f07005f and 0x7f070060.
     */
    public static final int avd_hide_password = 0x7f07005f;
    public static final int avd_show_password = 0x7f070060;
    /**
     * For both checkbox and radio, each still state has its own id, and each direction of change
     * has a separate animation id. Name order interleaves them: checked at 0x7f07007f,
     * checked_to_unchecked at 0x7f070080, unchecked at 0x7f070081, unchecked_to_checked at
     * 0x7f070082.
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
     * From here the clbase_svg_ names come in base/_wrapper pairs, and the wrapper id is one above
     * its base. Example: arrow_down is 0x7f0700ac and arrow_down_wrapper is 0x7f0700ad. A caller
     * that holds one id of a pair cannot get the other through name lookup alone, so each must be
     * referenced by its own constant.
     */
    public static final int clbase_svg_arrow_down = 0x7f0700ac;
    public static final int clbase_svg_arrow_down_wrapper = 0x7f0700ad;
    public static final int clbase_svg_arrow_left = 0x7f0700ae;
    public static final int clbase_svg_arrow_left_wrapper = 0x7f0700af;
    public static final int clbase_svg_arrow_right = 0x7f0700b0;
    public static final int clbase_svg_arrow_right_wrapper = 0x7f0700b1;
    public static final int clbase_svg_arrow_up = 0x7f0700b2;
    public static final int clbase_svg_arrow_up_wrapper = 0x7f0700b3;
    /**
     * This entry has no _wrapper partner, so the pairing goes on at the next ids: close is
     * 0x7f0700b5 and close_wrapper is 0x7f0700b6.
     */
    public static final int clbase_svg_back_white_btn = 0x7f0700b4;
    public static final int clbase_svg_close = 0x7f0700b5;
    public static final int clbase_svg_close_wrapper = 0x7f0700b6;
    public static final int clbase_svg_icon_arrow_right = 0x7f0700b7;
    public static final int clbase_svg_icon_arrow_right_wrapper = 0x7f0700b8;
    public static final int clbase_svg_single_checked = 0x7f0700b9;
    public static final int clbase_svg_single_checked_wrapper = 0x7f0700ba;
    public static final int clbase_svg_triangle_down = 0x7f0700bb;
    public static final int clbase_svg_triangle_down_wrapper = 0x7f0700bc;
    public static final int clbase_svg_triangle_left = 0x7f0700bd;
    public static final int clbase_svg_triangle_left_wrapper = 0x7f0700be;
    public static final int clbase_svg_triangle_right = 0x7f0700bf;
    public static final int clbase_svg_triangle_right_wrapper = 0x7f0700c0;
    public static final int clbase_svg_triangle_up = 0x7f0700c1;
    public static final int clbase_svg_triangle_up_wrapper = 0x7f0700c2;
    /**
     * The clui_ group starts at 0x7f07010f, well above the last clbase_ value of 0x7f0700c2. The
     * gap between these two prefixes is wide, so ids from different prefixes do not overlap.
     */
    public static final int clui_action_menu_text_color = 0x7f07010f;
    public static final int clui_alert_no_collect = 0x7f070110;
    public static final int clui_alert_no_coupon = 0x7f070111;
    public static final int clui_alert_no_information = 0x7f070112;
    public static final int clui_alert_no_license = 0x7f070113;
    public static final int clui_alert_no_message = 0x7f070114;
    public static final int clui_alert_no_net = 0x7f070115;
    public static final int clui_alert_no_record = 0x7f070116;
    public static final int clui_alert_unavailable = 0x7f070117;
    public static final int clui_alert_wifi = 0x7f070118;
    /**
     * Each button size (large, medium, small) has a plain id followed directly by its _inverse id,
     * from 0x7f070119 through 0x7f07011e. The through variant at 0x7f07011f has no inverse
     * partner.
     */
    public static final int clui_button_background_large = 0x7f070119;
    public static final int clui_button_background_large_inverse = 0x7f07011a;
    public static final int clui_button_background_medium = 0x7f07011b;
    public static final int clui_button_background_medium_inverse = 0x7f07011c;
    public static final int clui_button_background_small = 0x7f07011d;
    public static final int clui_button_background_small_inverse = 0x7f07011e;
    public static final int clui_button_background_through = 0x7f07011f;
    public static final int clui_description_complementary_primary_background = 0x7f070121;
    public static final int clui_description_complementary_secondary_background = 0x7f070122;
    public static final int clui_description_danger_background = 0x7f070123;
    public static final int clui_generic_back_icon = 0x7f070124;
    public static final int clui_generic_back_icon_v = 0x7f070125;
    public static final int clui_generic_dratetia_loading = 0x7f070126;
    public static final int clui_generic_gif_album_icon = 0x7f070127;
    public static final int clui_generic_gif_icon = 0x7f070128;
    public static final int clui_ic_no_data = 0x7f070129;
    public static final int clui_icon_vip_crown = 0x7f07012a;
    public static final int clui_indicator_circle = 0x7f07012b;
    public static final int clui_label_selector_border_background = 0x7f07012c;
    /**
     * The border and normal label selector ids are three apart, 0x7f07012c and 0x7f07012f, even
     * though they are listed one after the other.
     */
    public static final int clui_label_selector_normal_background = 0x7f07012f;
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
    public static final int clui_selector_switch_track = 0x7f070143;
    public static final int clui_selector_titlebar_item_bg = 0x7f070144;
    public static final int clui_selector_transparent = 0x7f070145;
    public static final int clui_shape_dialog_common_bg = 0x7f070147;
    public static final int clui_shape_red_circle = 0x7f07014a;
    /**
     * The five check box variants use consecutive ids from 0x7f07014c to 0x7f070150. The plain and
     * solid versions each have their own checked id, so showing the checked state means choosing
     * the matching constant.
     */
    public static final int clui_svg_check_box = 0x7f07014c;
    public static final int clui_svg_check_box_checked = 0x7f07014d;
    public static final int clui_svg_check_box_solid = 0x7f07014e;
    public static final int clui_svg_check_box_solid_checked = 0x7f07014f;
    public static final int clui_svg_check_box_unchecked = 0x7f070150;
    public static final int clui_svg_label_colored_selected_corner_marker = 0x7f070152;
    public static final int clui_svg_side_tips = 0x7f070154;
    public static final int clui_svg_side_tips_wrapper = 0x7f070155;
    /**
     * The switch thumb and track ids are consecutive, from 0x7f070156 to 0x7f07015a. Thumb and
     * track are separate drawables, each with its own on or off id, so a caller sets them
     * independently.
     */
    public static final int clui_switch_thumb = 0x7f070156;
    public static final int clui_switch_thumb_on = 0x7f070157;
    public static final int clui_switch_track_off = 0x7f070158;
    public static final int clui_switch_track_on = 0x7f070159;
    public static final int clui_switch_track_thumb = 0x7f07015a;
    public static final int clui_switcher_first_bg = 0x7f07015b;
    public static final int clui_tab_indicator = 0x7f07015c;
    public static final int clui_tab_indicator_inverse = 0x7f07015d;
    public static final int clui_tag_highlight_background = 0x7f07015e;
    public static final int clui_tag_normal_background = 0x7f07015f;
    public static final int clui_tag_unclickable_background = 0x7f070160;
    public static final int clui_text_web_icon = 0x7f070161;
    public static final int clui_tips_dialog_fail_icon = 0x7f070162;
    public static final int clui_tips_dialog_success_icon = 0x7f070163;
    public static final int clui_tips_popwin_dialog_bg = 0x7f070164;
    public static final int clui_top_bottom_line = 0x7f070165;
    public static final int clui_vip_icon = 0x7f070168;
    /**
     * The design_ entries run consecutively from 0x7f07016b to 0x7f07016f. The visibility and
     * visibility_off ids are adjacent at 0x7f07016c and 0x7f07016d.
     */
    public static final int design_fab_background = 0x7f07016b;
    public static final int design_ic_visibility = 0x7f07016c;
    public static final int design_ic_visibility_off = 0x7f07016d;
    public static final int design_password_eye = 0x7f07016e;
    public static final int design_snackbar_background = 0x7f07016f;
    /**
     * The ic_mtrl_ ids run from 0x7f0701ab to 0x7f0701ae, four consecutive entries.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0701ab;
    public static final int ic_mtrl_chip_checked_black = 0x7f0701ac;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0701ad;
    public static final int ic_mtrl_chip_close_circle = 0x7f0701ae;
    /**
     * like1 to like8 are eight consecutive values. like1 is 0x7f07036a, so likeN equals 0x7f07036a
     * plus N minus 1 within this run. Worked example: like5 is 0x7f07036a + 4 = 0x7f07036e. This
     * arithmetic holds only inside this run and not across the rest of the class.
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
     * The mtrl_ ids skip values: mtrl_ic_error is 0x7f07038b, mtrl_popupmenu_background is
     * 0x7f07038d, and mtrl_tabs_default_indicator is 0x7f07038f. Each must be referenced by its
     * constant rather than by an offset from its neighbor.
     */
    public static final int mtrl_dialog_background = 0x7f070386;
    public static final int mtrl_dropdown_arrow = 0x7f070387;
    public static final int mtrl_ic_arrow_drop_down = 0x7f070388;
    public static final int mtrl_ic_arrow_drop_up = 0x7f070389;
    public static final int mtrl_ic_cancel = 0x7f07038a;
    public static final int mtrl_ic_error = 0x7f07038b;
    public static final int mtrl_popupmenu_background = 0x7f07038d;
    public static final int mtrl_tabs_default_indicator = 0x7f07038f;
    public static final int navigation_empty_icon = 0x7f070390;
    /**
     * The notification and notify ids form one unbroken run from 0x7f070392 to 0x7f07039d, twelve
     * values with no skips. The low and normal backgrounds each have their own pressed id next to
     * them.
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
     * test_custom_background is 0x7f070447, far above the notification run that ends at
     * 0x7f07039d.
     */
    public static final int test_custom_background = 0x7f070447;
    /**
     * The dark and light tooltip frames are adjacent, at 0x7f07044d and 0x7f07044e. 0x7f07044e is
     * the highest value in the class.
     */
    public static final int tooltip_frame_dark = 0x7f07044d;
    public static final int tooltip_frame_light = 0x7f07044e;
}
