/*
 * Maps drawable names to fixed int identifiers, one public static final int per drawable,
 * collected in a single final class with no methods. Other code uses these constants by name
 * wherever an Android API takes a drawable resource identifier, so the class only holds values and
 * has no state that changes or calls that must run in order. Every value lies between 2131165199
 * and 2131166326 and rises strictly in the order listed, so no two names share a number.
 */
package com.dratetia.support.ad;

/**
 * The class is final and declares no constructor or instance fields, so all use is through its
 * static constants and an instance would carry nothing. Because each field is a constant variable
 * (static final int with a literal initializer), Java copies the number into every class that
 * reads it when that class is compiled. If a value here changes, classes compiled earlier keep the
 * old number until they are rebuilt.
 */
public final class R$drawable {
    /**
     * The abc_ group runs from 2131165199 here to 2131165277 at abc_vector_test, with some numbers
     * in between not used by any field. The ordering rule still holds: for example,
     * abc_spinner_textfield_background_material is 2131165261 and the next field,
     * abc_switch_thumb_material, jumps to 2131165264. Nothing here may assume the next id is the
     * current one plus one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165199;
    public static final int abc_action_bar_item_background_material = 2131165200;
    public static final int abc_btn_borderless_material = 2131165201;
    public static final int abc_btn_check_material = 2131165202;
    public static final int abc_btn_check_material_anim = 2131165203;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165204;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165205;
    public static final int abc_btn_colored_material = 2131165206;
    public static final int abc_btn_default_mtrl_shape = 2131165207;
    public static final int abc_btn_radio_material = 2131165208;
    public static final int abc_btn_radio_material_anim = 2131165209;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165210;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165211;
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
    public static final int abc_spinner_textfield_background_material = 2131165261;
    /**
     * These are plain ints, so the type system cannot tell a drawable id from any other int.
     * Passing one of these where a different kind of resource id or an ordinary number is expected
     * compiles without complaint.
     */
    public static final int abc_switch_thumb_material = 2131165264;
    public static final int abc_switch_track_mtrl_alpha = 2131165265;
    public static final int abc_tab_indicator_material = 2131165266;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165267;
    public static final int abc_text_cursor_material = 2131165268;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165274;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165275;
    public static final int abc_textfield_search_material = 2131165276;
    public static final int abc_vector_test = 2131165277;
    /**
     * The values climb from 2131165280 to 2131165311 at the btn_ entries that follow, so a range
     * check built on the abc_ numbers above would not cover these.
     */
    public static final int avd_hide_password = 2131165279;
    public static final int avd_show_password = 2131165280;
    public static final int btn_checkbox_checked_mtrl = 2131165311;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165312;
    public static final int btn_checkbox_unchecked_mtrl = 2131165313;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165314;
    public static final int btn_radio_off_mtrl = 2131165315;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165316;
    public static final int btn_radio_on_mtrl = 2131165317;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165318;
    /**
     * The clad_ entries start at 2131165326, and the numbers inside the group are not contiguous.
     * For example, clad_download_small_icon is 2131165329 and clad_indicate_drawable is
     * 2131165332, so any code that walks this group must list the names explicitly.
     */
    public static final int clad_ad_tag_bg = 2131165326;
    public static final int clad_arrow_dddddd_icon = 2131165327;
    public static final int clad_download_large_icon = 2131165328;
    public static final int clad_download_small_icon = 2131165329;
    public static final int clad_indicate_drawable = 2131165332;
    public static final int clad_info_item_bg = 2131165333;
    public static final int clad_selector_download_reward_btn_bg = 2131165335;
    public static final int clad_selector_volume = 2131165336;
    public static final int clad_shape_blue_rounded_stroke_background = 2131165337;
    public static final int clad_shape_dialog_bg = 2131165338;
    public static final int clad_shape_translucent_background = 2131165339;
    public static final int clad_shape_white_rounded_background = 2131165340;
    public static final int clad_stars = 2131165341;
    public static final int clad_svg_volume_off = 2131165342;
    public static final int clad_svg_volume_on = 2131165343;
    public static final int clad_video_off = 2131165344;
    public static final int clad_volume_off_new = 2131165345;
    public static final int clad_volume_on_new = 2131165346;
    /**
     * The clui_ entries start at 2131165464, and the next one, clui_generic_back_icon, jumps to
     * 2131165476. Names keep the spelling they are declared with, such as
     * clui_profile_icon_defalut_avatar, and any reference must match that spelling exactly to
     * compile.
     */
    public static final int clui_alert_wifi = 2131165464;
    public static final int clui_generic_back_icon = 2131165476;
    public static final int clui_generic_back_icon_v = 2131165477;
    public static final int clui_generic_dratetia_loading = 2131165478;
    public static final int clui_generic_gif_album_icon = 2131165479;
    public static final int clui_generic_gif_icon = 2131165480;
    public static final int clui_ic_no_data = 2131165481;
    public static final int clui_icon_vip_crown = 2131165482;
    public static final int clui_indicator_circle = 2131165483;
    public static final int clui_loading_bg = 2131165488;
    public static final int clui_loading_bg2 = 2131165489;
    public static final int clui_loading_car = 2131165490;
    public static final int clui_loading_car_wheel = 2131165491;
    public static final int clui_loading_listview_juhua_icon = 2131165492;
    public static final int clui_navigation_bar_bg = 2131165493;
    public static final int clui_profile_icon_defalut_avatar = 2131165499;
    public static final int clui_progress_bar_drawable = 2131165500;
    public static final int clui_progress_bar_drawable_bg = 2131165501;
    public static final int clui_pull_list_ablum_progress = 2131165502;
    public static final int clui_round_circle = 2131165503;
    public static final int clui_selector_generic_back_btn = 2131165505;
    public static final int clui_selector_ripple_main_btn = 2131165506;
    public static final int clui_selector_titlebar_item_bg = 2131165508;
    public static final int clui_selector_transparent = 2131165509;
    public static final int clui_shape_red_circle = 2131165514;
    public static final int clui_switcher_first_bg = 2131165531;
    public static final int clui_text_web_icon = 2131165537;
    public static final int clui_tips_dialog_fail_icon = 2131165538;
    public static final int clui_tips_dialog_success_icon = 2131165539;
    public static final int clui_tips_popwin_dialog_bg = 2131165540;
    public static final int clui_top_bottom_line = 2131165541;
    /**
     * The design_ values run from 2131165547 to 2131165551 without gaps. The three ic_mtrl_chip_
     * entries after them begin at 2131165612.
     */
    public static final int design_fab_background = 2131165547;
    public static final int design_ic_visibility = 2131165548;
    public static final int design_ic_visibility_off = 2131165549;
    public static final int design_password_eye = 2131165550;
    public static final int design_snackbar_background = 2131165551;
    public static final int ic_mtrl_chip_checked_black = 2131165612;
    public static final int ic_mtrl_chip_checked_circle = 2131165613;
    public static final int ic_mtrl_chip_close_circle = 2131165614;
    /**
     * like1 through like8 hold eight consecutive values, 2131166058 up to 2131166065, so like1 + 7
     * equals like8 as declared. Any code that reaches one of these by adding an offset to like1
     * depends on these exact numbers staying consecutive.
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
     * mtrl_tabs_default_indicator is 2131166095 and navigation_empty_icon is 2131166096,
     * continuing the ascending order after the like entries.
     */
    public static final int mtrl_tabs_default_indicator = 2131166095;
    public static final int navigation_empty_icon = 2131166096;
    /**
     * The notification_ and notify_ entries take the block from 2131166098 to 2131166109 with no
     * gaps. notify_panel_notification_icon_bg sorts after every notification_ name because
     * "notify" follows "notification" alphabetically.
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
     * shap_ad_close_bg (2131166160) and svg_ad_close (2131166234) are far apart in value even
     * though their names look related. Code that uses both must reference each constant on its own
     * rather than deriving one from the other.
     */
    public static final int shap_ad_close_bg = 2131166160;
    public static final int svg_ad_close = 2131166234;
    /**
     * The two tooltip_frame_ entries are adjacent values, 2131166285 and 2131166286.
     */
    public static final int tooltip_frame_dark = 2131166285;
    public static final int tooltip_frame_light = 2131166286;
    /**
     * The vpi__ names use a double underscore after the prefix, and references must use them as
     * written. These seven entries hold the largest values in the class, 2131166320 through
     * 2131166326, which stay below Integer.MAX_VALUE (2147483647) and so fit in a positive int.
     */
    public static final int vpi__tab_indicator = 2131166320;
    public static final int vpi__tab_selected_focused_holo = 2131166321;
    public static final int vpi__tab_selected_holo = 2131166322;
    public static final int vpi__tab_selected_pressed_holo = 2131166323;
    public static final int vpi__tab_unselected_focused_holo = 2131166324;
    public static final int vpi__tab_unselected_holo = 2131166325;
    public static final int vpi__tab_unselected_pressed_holo = 2131166326;
}
