/*
 * Holds a flat table of public static final int constants, one per drawable name, with no methods,
 * no instance state and no order of calls to respect. Nothing here turns a number into an image;
 * callers only read a field by name and get its int back. Names run in ascending order down the
 * listing, and their values rise strictly with them, so no two fields share a number, though the
 * numbers are not contiguous. Each initializer is a constant expression, so javac copies the value
 * into every class that reads it when that class is compiled.
 */
package com.dratetia.libraries.clui;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would hold nothing because every member is static.
 */
public final class R$drawable {
    /**
     * This is a compile-time constant, like every field below. A class compiled against this file
     * keeps its own copy of 2131165199, so changing the number here does not reach that class
     * until it is compiled again.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165199;
    public static final int abc_action_bar_item_background_material = 2131165200;
    public static final int abc_btn_borderless_material = 2131165201;
    public static final int abc_btn_check_material = 2131165202;
    /**
     * The _anim entry sits one above its base name: abc_btn_check_material is 2131165202 and
     * abc_btn_check_material_anim is 2131165203. The two abc_btn_check_to_on_mtrl frames that
     * follow take 2131165204 and 2131165205. The radio group below repeats the same four-step run
     * from 2131165208 to 2131165211.
     */
    public static final int abc_btn_check_material_anim = 2131165203;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165204;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165205;
    public static final int abc_btn_colored_material = 2131165206;
    public static final int abc_btn_default_mtrl_shape = 2131165207;
    public static final int abc_btn_radio_material = 2131165208;
    public static final int abc_btn_radio_material_anim = 2131165209;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165210;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165211;
    /**
     * The two switch frames sort after the radio frames and continue the count at 2131165212 and
     * 2131165213. This holds because "switch" sorts after "radio", and the values here rise with
     * the names.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165212;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165213;
    public static final int abc_cab_background_internal_bg = 2131165214;
    public static final int abc_cab_background_top_material = 2131165215;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165216;
    public static final int abc_control_background_material = 2131165217;
    public static final int abc_dialog_material_background = 2131165218;
    public static final int abc_edit_text_material = 2131165219;
    public static final int abc_ic_ab_back_material = 2131165220;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165221;
    public static final int abc_ic_clear_material = 2131165222;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165223;
    public static final int abc_ic_go_search_api_material = 2131165224;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165225;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165226;
    public static final int abc_ic_menu_overflow_material = 2131165227;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165228;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165229;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165230;
    public static final int abc_ic_search_api_material = 2131165231;
    public static final int abc_ic_voice_search_api_material = 2131165232;
    public static final int abc_item_background_holo_dark = 2131165233;
    public static final int abc_item_background_holo_light = 2131165234;
    public static final int abc_list_divider_material = 2131165235;
    public static final int abc_list_divider_mtrl_alpha = 2131165236;
    public static final int abc_list_focused_holo = 2131165237;
    public static final int abc_list_longpressed_holo = 2131165238;
    public static final int abc_list_pressed_holo_dark = 2131165239;
    public static final int abc_list_pressed_holo_light = 2131165240;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165241;
    public static final int abc_list_selector_background_transition_holo_light = 2131165242;
    public static final int abc_list_selector_disabled_holo_dark = 2131165243;
    public static final int abc_list_selector_disabled_holo_light = 2131165244;
    public static final int abc_list_selector_holo_dark = 2131165245;
    public static final int abc_list_selector_holo_light = 2131165246;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165247;
    public static final int abc_popup_background_mtrl_mult = 2131165248;
    public static final int abc_ratingbar_indicator_material = 2131165249;
    public static final int abc_ratingbar_material = 2131165250;
    public static final int abc_ratingbar_small_material = 2131165251;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165253;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165254;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165255;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165256;
    public static final int abc_seekbar_thumb_material = 2131165257;
    public static final int abc_seekbar_tick_mark_material = 2131165258;
    public static final int abc_seekbar_track_material = 2131165259;
    public static final int abc_spinner_mtrl_am_alpha = 2131165260;
    /**
     * The count jumps here from 2131165261 to 2131165264, and no field in this class holds
     * 2131165262 or 2131165263. Code that walks from one identifier to the next by adding one
     * would land on numbers this class does not name.
     */
    public static final int abc_spinner_textfield_background_material = 2131165261;
    public static final int abc_switch_thumb_material = 2131165264;
    public static final int abc_switch_track_mtrl_alpha = 2131165265;
    public static final int abc_tab_indicator_material = 2131165266;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165267;
    public static final int abc_text_cursor_material = 2131165268;
    /**
     * A second jump follows abc_text_cursor_material: from 2131165268 to 2131165272. That leaves
     * 2131165269 through 2131165271 unnamed here, so the spacing between neighbours cannot be
     * assumed anywhere in the table.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165274;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165275;
    public static final int abc_textfield_search_material = 2131165276;
    public static final int abc_vector_test = 2131165277;
    /**
     * The avd_ pair starts at 2131165279, two above abc_vector_test at 2131165277. The two values
     * sit next to each other, hide first and show second, because "hide" sorts before "show".
     */
    public static final int avd_hide_password = 2131165279;
    public static final int avd_show_password = 2131165280;
    /**
     * The btn_ block begins at 2131165311, thirty-one above avd_show_password at 2131165280. It
     * then runs through 2131165318 without a gap: checkbox checked, checkbox unchecked and radio
     * off and on, each followed by its _animation entry.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165311;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165312;
    public static final int btn_checkbox_unchecked_mtrl = 2131165313;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165314;
    public static final int btn_radio_off_mtrl = 2131165315;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165316;
    public static final int btn_radio_on_mtrl = 2131165317;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165318;
    /**
     * The clui_ block starts at 2131165455 and runs to clui_vip_icon at 2131165544. It is the
     * largest contiguous-named group in the table, and within it the values mostly step by one.
     */
    public static final int clui_action_menu_text_color = 2131165455;
    public static final int clui_alert_no_collect = 2131165456;
    public static final int clui_alert_no_coupon = 2131165457;
    public static final int clui_alert_no_information = 2131165458;
    public static final int clui_alert_no_license = 2131165459;
    public static final int clui_alert_no_message = 2131165460;
    public static final int clui_alert_no_net = 2131165461;
    public static final int clui_alert_no_record = 2131165462;
    public static final int clui_alert_unavailable = 2131165463;
    public static final int clui_alert_wifi = 2131165464;
    public static final int clui_button_background_large = 2131165465;
    public static final int clui_button_background_large_inverse = 2131165466;
    public static final int clui_button_background_medium = 2131165467;
    public static final int clui_button_background_medium_inverse = 2131165468;
    public static final int clui_button_background_small = 2131165469;
    public static final int clui_button_background_small_inverse = 2131165470;
    public static final int clui_button_background_through = 2131165471;
    /**
     * There is a gap of one here: clui_button_background_through is 2131165471 and this field is
     * 2131165473, so 2131165472 belongs to no name in this class.
     */
    public static final int clui_description_complementary_primary_background = 2131165473;
    public static final int clui_description_complementary_secondary_background = 2131165474;
    public static final int clui_description_danger_background = 2131165475;
    /**
     * Because every value is a constant int expression, any of these fields may serve as a case
     * label in a switch. Since the values rise strictly, no two labels drawn from this class can
     * clash.
     */
    public static final int clui_generic_back_icon = 2131165476;
    public static final int clui_generic_back_icon_v = 2131165477;
    public static final int clui_generic_dratetia_loading = 2131165478;
    public static final int clui_generic_gif_album_icon = 2131165479;
    public static final int clui_generic_gif_icon = 2131165480;
    public static final int clui_ic_no_data = 2131165481;
    public static final int clui_icon_vip_crown = 2131165482;
    public static final int clui_indicator_circle = 2131165483;
    public static final int clui_label_selector_border_background = 2131165484;
    public static final int clui_label_selector_colored_complementary_primary_background = 2131165485;
    public static final int clui_label_selector_colored_complementary_secondary_background = 2131165486;
    public static final int clui_label_selector_normal_background = 2131165487;
    public static final int clui_loading_bg = 2131165488;
    /**
     * clui_loading_bg2 sorts directly after clui_loading_bg, because a longer name with the same
     * prefix comes later. It takes the next number, 2131165489 after 2131165488.
     */
    public static final int clui_loading_bg2 = 2131165489;
    public static final int clui_loading_car = 2131165490;
    public static final int clui_loading_car_wheel = 2131165491;
    public static final int clui_loading_listview_juhua_icon = 2131165492;
    public static final int clui_navigation_bar_bg = 2131165493;
    public static final int clui_page_loading_arm = 2131165494;
    public static final int clui_page_loading_ball = 2131165495;
    public static final int clui_page_loading_bg = 2131165496;
    public static final int clui_page_loading_body = 2131165497;
    public static final int clui_page_loading_car = 2131165498;
    public static final int clui_profile_icon_defalut_avatar = 2131165499;
    public static final int clui_progress_bar_drawable = 2131165500;
    public static final int clui_progress_bar_drawable_bg = 2131165501;
    public static final int clui_pull_list_ablum_progress = 2131165502;
    public static final int clui_round_circle = 2131165503;
    public static final int clui_selector_data_picker_date_background = 2131165504;
    public static final int clui_selector_generic_back_btn = 2131165505;
    public static final int clui_selector_ripple_main_btn = 2131165506;
    public static final int clui_selector_switch_track = 2131165507;
    public static final int clui_selector_titlebar_item_bg = 2131165508;
    public static final int clui_selector_transparent = 2131165509;
    public static final int clui_shape_data_picker_date_shadow = 2131165510;
    public static final int clui_shape_dialog_common_bg = 2131165511;
    public static final int clui_shape_dialog_date_picker_bg = 2131165512;
    public static final int clui_shape_loading_bg = 2131165513;
    public static final int clui_shape_red_circle = 2131165514;
    public static final int clui_svg_anim_loading = 2131165515;
    public static final int clui_svg_check_box = 2131165516;
    public static final int clui_svg_check_box_checked = 2131165517;
    public static final int clui_svg_check_box_solid = 2131165518;
    public static final int clui_svg_check_box_solid_checked = 2131165519;
    public static final int clui_svg_check_box_unchecked = 2131165520;
    public static final int clui_svg_label_colored_complementary_second_selected_corner_marker = 2131165521;
    public static final int clui_svg_label_colored_selected_corner_marker = 2131165522;
    public static final int clui_svg_loading = 2131165523;
    public static final int clui_svg_side_tips = 2131165524;
    public static final int clui_svg_side_tips_wrapper = 2131165525;
    /**
     * clui_switch_thumb (2131165526) sorts before clui_switcher_first_bg (2131165531), because the
     * underscore after "switch" orders ahead of the letter "e". That is why all five clui_switch_
     * entries come first in this run.
     */
    public static final int clui_switch_thumb = 2131165526;
    public static final int clui_switch_thumb_on = 2131165527;
    public static final int clui_switch_track_off = 2131165528;
    public static final int clui_switch_track_on = 2131165529;
    public static final int clui_switch_track_thumb = 2131165530;
    public static final int clui_switcher_first_bg = 2131165531;
    public static final int clui_tab_indicator = 2131165532;
    public static final int clui_tab_indicator_inverse = 2131165533;
    public static final int clui_tag_highlight_background = 2131165534;
    public static final int clui_tag_normal_background = 2131165535;
    public static final int clui_tag_unclickable_background = 2131165536;
    public static final int clui_text_web_icon = 2131165537;
    public static final int clui_tips_dialog_fail_icon = 2131165538;
    public static final int clui_tips_dialog_success_icon = 2131165539;
    public static final int clui_tips_popwin_dialog_bg = 2131165540;
    public static final int clui_top_bottom_line = 2131165541;
    /**
     * clui_vip_icon is 2131165544, three above clui_top_bottom_line at 2131165541, so the clui_
     * block ends with a gap.
     */
    public static final int clui_vip_icon = 2131165544;
    /**
     * The design_ entries resume at 2131165547 and run without a gap to 2131165551. The ic_
     * entries below then jump to 2131165600.
     */
    public static final int design_fab_background = 2131165547;
    public static final int design_ic_visibility = 2131165548;
    public static final int design_ic_visibility_off = 2131165549;
    public static final int design_password_eye = 2131165550;
    public static final int design_snackbar_background = 2131165551;
    public static final int ic_clock_black_24dp = 2131165600;
    public static final int ic_keyboard_black_24dp = 2131165606;
    public static final int ic_mtrl_checked_circle = 2131165611;
    public static final int ic_mtrl_chip_checked_black = 2131165612;
    public static final int ic_mtrl_chip_checked_circle = 2131165613;
    public static final int ic_mtrl_chip_close_circle = 2131165614;
    /**
     * like1 through like8 run without a gap from 2131166058 to 2131166065. Here each likeN equals
     * 2131166057 + N; for example, like5 is 2131166057 + 5 = 2131166062. The formula holds only
     * while these eight stay consecutive in this table.
     */
    public static final int like1 = 2131166058;
    public static final int like2 = 2131166059;
    public static final int like3 = 2131166060;
    public static final int like4 = 2131166061;
    public static final int like5 = 2131166062;
    public static final int like6 = 2131166063;
    public static final int like7 = 2131166064;
    public static final int like8 = 2131166065;
    /**
     * The material_ block starts at 2131166076, eleven above like8 at 2131166065. It then runs
     * without a gap through material_ic_menu_arrow_up_black_24dp at 2131166085.
     */
    public static final int material_cursor_drawable = 2131166076;
    public static final int material_ic_calendar_black_24dp = 2131166077;
    public static final int material_ic_clear_black_24dp = 2131166078;
    public static final int material_ic_edit_black_24dp = 2131166079;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131166080;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131166081;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131166082;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131166083;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131166084;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131166085;
    /**
     * The mtrl_ entries carry on straight after material_ at 2131166086. They skip 2131166092
     * between mtrl_ic_error and mtrl_popupmenu_background, and skip 2131166094 before
     * mtrl_tabs_default_indicator.
     */
    public static final int mtrl_dialog_background = 2131166086;
    public static final int mtrl_dropdown_arrow = 2131166087;
    public static final int mtrl_ic_arrow_drop_down = 2131166088;
    public static final int mtrl_ic_arrow_drop_up = 2131166089;
    public static final int mtrl_ic_cancel = 2131166090;
    public static final int mtrl_ic_error = 2131166091;
    public static final int mtrl_popupmenu_background = 2131166093;
    public static final int mtrl_tabs_default_indicator = 2131166095;
    public static final int navigation_empty_icon = 2131166096;
    /**
     * The notification_ entries run without a gap from 2131166098 to 2131166108.
     * notify_panel_notification_icon_bg follows at 2131166109, because "notify" sorts after
     * "notification".
     */
    public static final int notification_action_background = 2131166098;
    public static final int notification_bg = 2131166099;
    public static final int notification_bg_low = 2131166100;
    public static final int notification_bg_low_normal = 2131166101;
    public static final int notification_bg_low_pressed = 2131166102;
    public static final int notification_bg_normal = 2131166103;
    public static final int notification_bg_normal_pressed = 2131166104;
    public static final int notification_icon_background = 2131166105;
    public static final int notification_template_icon_bg = 2131166106;
    public static final int notification_template_icon_low_bg = 2131166107;
    public static final int notification_tile_bg = 2131166108;
    public static final int notify_panel_notification_icon_bg = 2131166109;
    /**
     * test_custom_background jumps to 2131166279, which is 170 above the previous field. Only the
     * relative order of values is shown to hold across this table, not their spacing.
     */
    public static final int test_custom_background = 2131166279;
    public static final int tooltip_frame_dark = 2131166285;
    /**
     * tooltip_frame_light is the last field and, since the values rise strictly, it is also the
     * largest, at 2131166286. The smallest is abc_ab_share_pack_mtrl_alpha at 2131165199.
     */
    public static final int tooltip_frame_light = 2131166286;
}
