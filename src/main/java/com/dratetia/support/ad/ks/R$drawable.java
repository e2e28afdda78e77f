/*
 * Holds integer resource identifiers for drawables, one public static final int per named image,
 * shape, selector or animation, so other code can pass a drawable to Android APIs such as
 * Resources.getDrawable or ImageView.setImageResource without naming the file. Every value has the
 * same 0x7f07 upper half: in the Android resource id layout 0xPPTTEEEE that is package byte 0x7f
 * and type byte 0x07, and only the low entry half differs. The constants are independent; none
 * reads another, and there is no state or call order.
 */
package com.dratetia.support.ad.ks;

/**
 * Only constants are declared, so the class is never instantiated or extended (final). Each value
 * must equal the id the resource table packaged with the app assigns to that name, or lookups
 * return the wrong drawable or throw Resources.NotFoundException. Because the fields are
 * compile-time constants, Java copies their values into each class that reads them; editing a
 * number here does not change callers already compiled against it.
 */
public final class R$drawable {
    /**
     * Worked split of the id layout: 0x7f07000f gives package 0x7f, type 0x07 and entry 0x000f,
     * which is 15. The next field, 0x7f070010, is entry 16, so neighbouring names here often
     * differ by one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07000f;
    public static final int abc_action_bar_item_background_material = 0x7f070010;
    public static final int abc_btn_borderless_material = 0x7f070011;
    public static final int abc_btn_check_material = 0x7f070012;
    /**
     * The plain name and its _anim twin are two separate ids, 0x7f070012 and 0x7f070013. Code that
     * wants the animated variant must name the _anim field; it cannot be reached by adding to the
     * plain id.
     */
    public static final int abc_btn_check_material_anim = 0x7f070013;
    /**
     * The numeric suffixes 000 and 015 are part of the resource names and are kept as written;
     * they are not the low half of the id, which is 0x0014 and 0x0015 here.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070014;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070015;
    public static final int abc_btn_colored_material = 0x7f070016;
    public static final int abc_btn_default_mtrl_shape = 0x7f070017;
    public static final int abc_btn_radio_material = 0x7f070018;
    public static final int abc_btn_radio_material_anim = 0x7f070019;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07001a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07001b;
    /**
     * These two names carry five-digit suffixes, 00001 and 00012, while the check and radio frames
     * just above use three digits. The code treats each purely as a name, so no ordering or count
     * should be inferred from the suffix.
     */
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
    /**
     * Dark and light variants sit on consecutive ids, 0x7f070039 and 0x7f07003a. Choosing between
     * them is up to calling code, usually by theme; nothing here switches them automatically.
     */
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
     * Entries jump from 0x004d to 0x0050 at this line, so entry numbers are not contiguous. Any
     * code that derives one drawable id from another by adding an offset would land on an id with
     * no field here and may fail.
     */
    public static final int abc_switch_thumb_material = 0x7f070050;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070051;
    public static final int abc_tab_indicator_material = 0x7f070052;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070053;
    public static final int abc_text_cursor_material = 0x7f070054;
    /**
     * Another jump, from 0x0054 to 0x0058. Ids rise strictly from top to bottom in the same order
     * as the names sort, which makes it easy to check for a misplaced or duplicate entry when
     * editing.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005b;
    public static final int abc_textfield_search_material = 0x7f07005c;
    /**
     * A name containing "test" still gets a normal id in the same range as the others; it is an
     * ordinary constant that code can reference like any other.
     */
    public static final int abc_vector_test = 0x7f07005d;
    /**
     * This pair, 0x7f07005f and 0x7f070060, is the only avd_ group, and its entries are adjacent.
     * Which one a caller applies decides the direction shown, so swapping the two fields would
     * reverse the behaviour without any compile error.
     */
    public static final int avd_hide_password = 0x7f07005f;
    public static final int avd_show_password = 0x7f070060;
    /**
     * Four checkbox and four radio ids follow in a run from 0x007f to 0x0086. Static states and
     * the _animation transitions between them are separate resources; a caller drawing a state
     * change must pick the transition id matching the current and target states.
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
     * Start of the clad_ prefix, 0x008e to 0x00a2. The prefix is kept as it stands; grouping by
     * prefix only shows which names belong together and has no effect on how Android resolves
     * them.
     */
    public static final int clad_ad_tag_bg = 0x7f07008e;
    public static final int clad_arrow_dddddd_icon = 0x7f07008f;
    public static final int clad_download_large_icon = 0x7f070090;
    public static final int clad_download_small_icon = 0x7f070091;
    /**
     * Jump from 0x0091 to 0x0094; as before, do not compute clad_ ids from one another.
     */
    public static final int clad_indicate_drawable = 0x7f070094;
    public static final int clad_info_item_bg = 0x7f070095;
    public static final int clad_selector_download_reward_btn_bg = 0x7f070097;
    /**
     * A name containing "selector" is still a single int. Any per-state switching happens inside
     * the drawable the id resolves to at run time, not in this class, so a view needs only this
     * one id.
     */
    public static final int clad_selector_volume = 0x7f070098;
    public static final int clad_shape_blue_rounded_stroke_background = 0x7f070099;
    public static final int clad_shape_dialog_bg = 0x7f07009a;
    public static final int clad_shape_translucent_background = 0x7f07009b;
    public static final int clad_shape_white_rounded_background = 0x7f07009c;
    public static final int clad_stars = 0x7f07009d;
    /**
     * Two svg_ volume names and two _new volume names, plus the selector above, are all distinct
     * ids for related images. Changing which one a view uses means changing the field the caller
     * references; the values must not be reused.
     */
    public static final int clad_svg_volume_off = 0x7f07009e;
    public static final int clad_svg_volume_on = 0x7f07009f;
    public static final int clad_video_off = 0x7f0700a0;
    public static final int clad_volume_off_new = 0x7f0700a1;
    public static final int clad_volume_on_new = 0x7f0700a2;
    /**
     * Start of the clui_ prefix, where entries begin at 0x0118. The jump from the last clad_ entry
     * (0x00a2) is large, and the next field jumps again to 0x0124, so this group is the least
     * contiguous in the class.
     */
    public static final int clui_alert_wifi = 0x7f070118;
    /**
     * The _v name is its own resource with id 0x7f070125, one above the plain back icon. It is not
     * a flag or derived value; callers choose it explicitly.
     */
    public static final int clui_generic_back_icon = 0x7f070124;
    public static final int clui_generic_back_icon_v = 0x7f070125;
    public static final int clui_generic_dratetia_loading = 0x7f070126;
    public static final int clui_generic_gif_album_icon = 0x7f070127;
    public static final int clui_generic_gif_icon = 0x7f070128;
    public static final int clui_ic_no_data = 0x7f070129;
    public static final int clui_icon_vip_crown = 0x7f07012a;
    public static final int clui_indicator_circle = 0x7f07012b;
    /**
     * clui_loading_bg and clui_loading_bg2 are separate ids 0x0130 and 0x0131, and the car and
     * wheel names follow at 0x0132 and 0x0133. A loading view that layers several images needs
     * each id passed in on its own.
     */
    public static final int clui_loading_bg = 0x7f070130;
    public static final int clui_loading_bg2 = 0x7f070131;
    public static final int clui_loading_car = 0x7f070132;
    public static final int clui_loading_car_wheel = 0x7f070133;
    public static final int clui_loading_listview_juhua_icon = 0x7f070134;
    public static final int clui_navigation_bar_bg = 0x7f070135;
    /**
     * The spelling "defalut" is part of the resource name and must match the resource file
     * exactly; renaming the field without renaming the resource, or the reverse, breaks the link
     * between them.
     */
    public static final int clui_profile_icon_defalut_avatar = 0x7f07013b;
    public static final int clui_progress_bar_drawable = 0x7f07013c;
    public static final int clui_progress_bar_drawable_bg = 0x7f07013d;
    public static final int clui_pull_list_ablum_progress = 0x7f07013e;
    public static final int clui_round_circle = 0x7f07013f;
    /**
     * From here the clui_ entries skip 0x0140, 0x0143 and 0x0146 to 0x0149 as they go; the spacing
     * carries no meaning for callers.
     */
    public static final int clui_selector_generic_back_btn = 0x7f070141;
    public static final int clui_selector_ripple_main_btn = 0x7f070142;
    public static final int clui_selector_titlebar_item_bg = 0x7f070144;
    public static final int clui_selector_transparent = 0x7f070145;
    /**
     * Next entry after this one is 0x015b, a jump of seventeen from 0x014a. Sorted order still
     * holds across the gap.
     */
    public static final int clui_shape_red_circle = 0x7f07014a;
    public static final int clui_switcher_first_bg = 0x7f07015b;
    public static final int clui_text_web_icon = 0x7f070161;
    public static final int clui_tips_dialog_fail_icon = 0x7f070162;
    public static final int clui_tips_dialog_success_icon = 0x7f070163;
    public static final int clui_tips_popwin_dialog_bg = 0x7f070164;
    public static final int clui_top_bottom_line = 0x7f070165;
    /**
     * design_ group of five consecutive ids, 0x016b to 0x016f. Like every field here, these are
     * resolved with the app's own Resources object and the current configuration, so density or
     * night variants of the same name share this one id.
     */
    public static final int design_fab_background = 0x7f07016b;
    public static final int design_ic_visibility = 0x7f07016c;
    public static final int design_ic_visibility_off = 0x7f07016d;
    /**
     * design_password_eye at 0x016e sits next to the two visibility icons at 0x016c and 0x016d;
     * each is a distinct id even where the names suggest one image built from the others.
     */
    public static final int design_password_eye = 0x7f07016e;
    public static final int design_snackbar_background = 0x7f07016f;
    /**
     * Three ic_mtrl_chip_ ids, 0x01ac to 0x01ae, come between the design_ and ksad_ groups because
     * ids follow alphabetical name order.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f0701ac;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0701ad;
    public static final int ic_mtrl_chip_close_circle = 0x7f0701ae;
    /**
     * Start of the ksad_ prefix, the largest run, from 0x02b3 to 0x0369 with every entry rising by
     * exactly one. Because this run has no gaps, a miscount when adding or removing a field would
     * shift the ids of all later names relative to the resource table.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f0702b3;
    public static final int ksad_ad_dislike_gray = 0x7f0702b4;
    public static final int ksad_ad_dislike_white = 0x7f0702b5;
    /**
     * Hand-related names are spread through this group: ksad_ad_hand here, ksad_ic_shake_hand
     * further on and the four ksad_splash_hand_ corner variants later. Each is addressed only by
     * its own field.
     */
    public static final int ksad_ad_hand = 0x7f0702b6;
    public static final int ksad_api_default_app_icon = 0x7f0702b7;
    public static final int ksad_arrow_left = 0x7f0702b8;
    public static final int ksad_author_icon_bg = 0x7f0702b9;
    public static final int ksad_click_wave_bg = 0x7f0702ba;
    public static final int ksad_compliance_view_bg = 0x7f0702bb;
    public static final int ksad_compliance_white_bg = 0x7f0702bc;
    public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0702bd;
    public static final int ksad_coupon_dialog_bg = 0x7f0702be;
    public static final int ksad_default_app_icon = 0x7f0702bf;
    public static final int ksad_download_progress_mask_bg = 0x7f0702c0;
    public static final int ksad_draw_bottom_bg = 0x7f0702c1;
    /**
     * Close icons also appear under several names (draw card, interstitial, reward card, page,
     * splash and reward jinniu). They are separate resources, so replacing one image does not
     * change the others.
     */
    public static final int ksad_draw_card_close = 0x7f0702c2;
    public static final int ksad_draw_card_white_bg = 0x7f0702c3;
    public static final int ksad_draw_concert_light_bg = 0x7f0702c4;
    /**
     * "concert" in the line above and "convert" here are both kept as the names spell them; the
     * code treats each only as an identifier bound to its id.
     */
    public static final int ksad_draw_convert_light_press = 0x7f0702c5;
    public static final int ksad_draw_convert_light_unpress = 0x7f0702c6;
    public static final int ksad_draw_convert_normal_bg = 0x7f0702c7;
    public static final int ksad_draw_download_progress = 0x7f0702c8;
    public static final int ksad_feed_app_download_before_bg = 0x7f0702c9;
    public static final int ksad_feed_download_progress = 0x7f0702ca;
    public static final int ksad_feed_immerse_image_bg = 0x7f0702cb;
    public static final int ksad_ic_arrow_right = 0x7f0702cc;
    public static final int ksad_ic_arrow_right_main_color = 0x7f0702cd;
    public static final int ksad_ic_clock = 0x7f0702ce;
    public static final int ksad_ic_clock_grey = 0x7f0702cf;
    public static final int ksad_ic_default_user_avatar = 0x7f0702d0;
    public static final int ksad_ic_fire = 0x7f0702d1;
    public static final int ksad_ic_reflux_recommend = 0x7f0702d2;
    /**
     * ksad_ic_rotate_line and ksad_ic_rotate_phone are adjacent ids 0x02d3 and 0x02d4, followed by
     * the shake pair at 0x02d5 and 0x02d6.
     */
    public static final int ksad_ic_rotate_line = 0x7f0702d3;
    public static final int ksad_ic_rotate_phone = 0x7f0702d4;
    public static final int ksad_ic_shake_hand = 0x7f0702d5;
    public static final int ksad_ic_shake_phone = 0x7f0702d6;
    public static final int ksad_icon_auto_close = 0x7f0702d7;
    public static final int ksad_install_dialog_bg = 0x7f0702d8;
    public static final int ksad_install_tips_bg = 0x7f0702d9;
    public static final int ksad_install_tips_bottom_bg = 0x7f0702da;
    public static final int ksad_install_tips_btn_install_bg = 0x7f0702db;
    public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f0702dc;
    public static final int ksad_install_tips_ic_close = 0x7f0702dd;
    /**
     * The ksad_interstitial_ block runs from 0x02de to 0x02ed. Its mute and unmute images are
     * separate fields, and a caller toggling sound has to swap between the two ids.
     */
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f0702de;
    public static final int ksad_interstitial_btn_bg = 0x7f0702df;
    public static final int ksad_interstitial_btn_voice = 0x7f0702e0;
    public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f0702e1;
    public static final int ksad_interstitial_close = 0x7f0702e2;
    public static final int ksad_interstitial_intercept_dialog_bg = 0x7f0702e3;
    public static final int ksad_interstitial_left_arrow = 0x7f0702e4;
    public static final int ksad_interstitial_left_slide_bg = 0x7f0702e5;
    /**
     * Mute at 0x02e6 and unmute at 0x02ec are six entries apart because names sort alphabetically,
     * not by pairing; callers should not rely on a fixed offset between them.
     */
    public static final int ksad_interstitial_mute = 0x7f0702e6;
    public static final int ksad_interstitial_playable_timer_bg = 0x7f0702e7;
    public static final int ksad_interstitial_right_arrow = 0x7f0702e8;
    public static final int ksad_interstitial_right_slide_bg = 0x7f0702e9;
    public static final int ksad_interstitial_toast_bg = 0x7f0702ea;
    public static final int ksad_interstitial_toast_logo = 0x7f0702eb;
    public static final int ksad_interstitial_unmute = 0x7f0702ec;
    public static final int ksad_interstitial_video_play = 0x7f0702ed;
    public static final int ksad_jinniu_light_sweep = 0x7f0702ee;
    /**
     * The doubled "ksad_ksad_" prefix is the resource name as declared, and callers must use it as
     * written.
     */
    public static final int ksad_ksad_reward_btn_blue_bg = 0x7f0702ef;
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f0702f0;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f0702f1;
    public static final int ksad_live_icon_corner_badge_bg = 0x7f0702f2;
    public static final int ksad_live_top_back = 0x7f0702f3;
    public static final int ksad_logo_gray = 0x7f0702f4;
    public static final int ksad_logo_white = 0x7f0702f5;
    public static final int ksad_main_color_card_bg = 0x7f0702f6;
    public static final int ksad_message_toast_2_bg = 0x7f0702f7;
    public static final int ksad_message_toast_bg = 0x7f0702f8;
    public static final int ksad_native_video_duration_bg = 0x7f0702f9;
    /**
     * Selector names (back and close) precede their plain and _pressed images at 0x02fc to 0x02ff.
     * A view can use either the selector id or one state image directly; the selector does not
     * change the state ids.
     */
    public static final int ksad_navi_back_selector = 0x7f0702fa;
    public static final int ksad_navi_close_selector = 0x7f0702fb;
    public static final int ksad_navigation_back = 0x7f0702fc;
    public static final int ksad_navigation_back_pressed = 0x7f0702fd;
    public static final int ksad_navigation_close = 0x7f0702fe;
    public static final int ksad_navigation_close_pressed = 0x7f0702ff;
    /**
     * Notification-related names need ids of drawable type; the checked and unchecked button
     * backgrounds are two distinct ids a caller must choose between.
     */
    public static final int ksad_notification_control_btn_bg_checked = 0x7f070300;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f070301;
    public static final int ksad_notification_default_icon = 0x7f070302;
    public static final int ksad_notification_install_bg = 0x7f070303;
    public static final int ksad_notification_progress = 0x7f070304;
    public static final int ksad_notification_small_icon = 0x7f070305;
    public static final int ksad_page_close = 0x7f070306;
    public static final int ksad_photo_video_play_icon_2 = 0x7f070307;
    public static final int ksad_play_again_dialog_img = 0x7f070308;
    public static final int ksad_play_again_dialog_img_bg = 0x7f070309;
    public static final int ksad_playable_pre_tips_bg = 0x7f07030a;
    public static final int ksad_reflux_card_cover = 0x7f07030b;
    public static final int ksad_reflux_card_divider = 0x7f07030c;
    public static final int ksad_reflux_left_app_download_before_bg = 0x7f07030d;
    public static final int ksad_reflux_left_download_progress = 0x7f07030e;
    public static final int ksad_reflux_title_bg = 0x7f07030f;
    public static final int ksad_reflux_top_app_download_before_bg = 0x7f070310;
    public static final int ksad_reflux_top_download_progress = 0x7f070311;
    /**
     * Both divider names, stars and tags, are separate ids at 0x0312 and 0x0313 even though they
     * sit next to each other in the reward group.
     */
    public static final int ksad_reward_apk_stars_divider = 0x7f070312;
    public static final int ksad_reward_apk_tags_divider = 0x7f070313;
    public static final int ksad_reward_call_bg = 0x7f070314;
    public static final int ksad_reward_card_bg = 0x7f070315;
    public static final int ksad_reward_card_close = 0x7f070316;
    public static final int ksad_reward_card_tag_bg = 0x7f070317;
    public static final int ksad_reward_card_tag_white_bg = 0x7f070318;
    public static final int ksad_reward_deep_task_icon_bg = 0x7f070319;
    public static final int ksad_reward_deep_task_view_bg = 0x7f07031a;
    public static final int ksad_reward_follow_add = 0x7f07031b;
    public static final int ksad_reward_follow_arrow_down = 0x7f07031c;
    public static final int ksad_reward_gift = 0x7f07031d;
    public static final int ksad_reward_install_btn_bg = 0x7f07031e;
    public static final int ksad_reward_jinniu_close = 0x7f07031f;
    public static final int ksad_reward_live_app_download_bg = 0x7f070320;
    public static final int ksad_reward_live_download_progress = 0x7f070321;
    public static final int ksad_reward_open_land_page_time_bg = 0x7f070322;
    public static final int ksad_reward_order_card_coupon_divider = 0x7f070323;
    public static final int ksad_reward_preload = 0x7f070324;
    public static final int ksad_reward_red_right_arrow = 0x7f070325;
    public static final int ksad_reward_reflux_recommand = 0x7f070326;
    public static final int ksad_reward_reflux_title_close = 0x7f070327;
    /**
     * "forground" is spelled as declared in the resource name; step icons for checked and
     * unchecked states are separate fields at 0x0329 and 0x032a.
     */
    public static final int ksad_reward_step_big_icon_forground = 0x7f070328;
    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f070329;
    public static final int ksad_reward_step_icon_checked = 0x7f07032a;
    public static final int ksad_reward_task_dialog_bg = 0x7f07032b;
    public static final int ksad_sdk_logo = 0x7f07032c;
    /**
     * Normal and _gray slider thumbs are distinct ids, 0x032d and 0x032e, chosen by the calling
     * code.
     */
    public static final int ksad_seekbar_btn_slider = 0x7f07032d;
    public static final int ksad_seekbar_btn_slider_gray = 0x7f07032e;
    public static final int ksad_shake_center_bg = 0x7f07032f;
    public static final int ksad_shake_layout_bg = 0x7f070330;
    public static final int ksad_shake_tips_bg = 0x7f070331;
    public static final int ksad_shake_tips_icon_bg = 0x7f070332;
    public static final int ksad_skip_view_bg = 0x7f070333;
    public static final int ksad_splash_actionbar_bg = 0x7f070334;
    public static final int ksad_splash_bg_slide = 0x7f070335;
    public static final int ksad_splash_float_white_bg = 0x7f070336;
    /**
     * The plain hand image is followed by four corner suffixes lb, lt, rb and rt, which sort
     * alphabetically and so take ids 0x0338 to 0x033b in that order.
     */
    public static final int ksad_splash_hand = 0x7f070337;
    public static final int ksad_splash_hand_lb = 0x7f070338;
    public static final int ksad_splash_hand_lt = 0x7f070339;
    public static final int ksad_splash_hand_rb = 0x7f07033a;
    public static final int ksad_splash_hand_rt = 0x7f07033b;
    public static final int ksad_splash_logo = 0x7f07033c;
    public static final int ksad_splash_logo_bg = 0x7f07033d;
    /**
     * Splash mute, mute_pressed, unmute and unmute_pressed span 0x033e to 0x0343, with the side
     * background and sound selector between them, matching sorted name order.
     */
    public static final int ksad_splash_mute = 0x7f07033e;
    public static final int ksad_splash_mute_pressed = 0x7f07033f;
    public static final int ksad_splash_side_bg = 0x7f070340;
    public static final int ksad_splash_sound_selector = 0x7f070341;
    public static final int ksad_splash_unmute = 0x7f070342;
    public static final int ksad_splash_unmute_pressed = 0x7f070343;
    public static final int ksad_splash_vplus_close = 0x7f070344;
    /**
     * Three star states, checked, half and unchecked, take consecutive ids 0x0345 to 0x0347. A
     * rating display that draws partial stars needs all three ids.
     */
    public static final int ksad_star_checked = 0x7f070345;
    public static final int ksad_star_half = 0x7f070346;
    public static final int ksad_star_unchecked = 0x7f070347;
    public static final int ksad_tips_card_bg = 0x7f070348;
    public static final int ksad_toast_corner_bg = 0x7f070349;
    public static final int ksad_toast_text = 0x7f07034a;
    public static final int ksad_video_actionbar_app_progress = 0x7f07034b;
    public static final int ksad_video_actionbar_cover_bg = 0x7f07034c;
    public static final int ksad_video_actionbar_cover_normal = 0x7f07034d;
    public static final int ksad_video_actionbar_cover_pressed = 0x7f07034e;
    public static final int ksad_video_actionbar_h5_bg = 0x7f07034f;
    /**
     * The 12, 16 and 20 in these names are part of each name; the ids are simply 0x0350, 0x0351
     * and 0x0352.
     */
    public static final int ksad_video_app_12_bg = 0x7f070350;
    public static final int ksad_video_app_16_bg = 0x7f070351;
    public static final int ksad_video_app_20_bg = 0x7f070352;
    public static final int ksad_video_btn_bg = 0x7f070353;
    public static final int ksad_video_closedialog_bg = 0x7f070354;
    public static final int ksad_video_install_bg = 0x7f070355;
    /**
     * The numbers 165 and 176 belong to the resource names and do not relate to the id values
     * 0x0356 and 0x0357.
     */
    public static final int ksad_video_play_165 = 0x7f070356;
    public static final int ksad_video_play_176 = 0x7f070357;
    /**
     * Video player control images from 0x0358 to 0x035d are separate ids for each button state;
     * play and pause are not one toggling resource here.
     */
    public static final int ksad_video_player_back_btn = 0x7f070358;
    public static final int ksad_video_player_exit_fullscreen_btn = 0x7f070359;
    public static final int ksad_video_player_fullscreen_btn = 0x7f07035a;
    public static final int ksad_video_player_pause_btn = 0x7f07035b;
    public static final int ksad_video_player_pause_center = 0x7f07035c;
    public static final int ksad_video_player_play_btn = 0x7f07035d;
    public static final int ksad_video_progress = 0x7f07035e;
    public static final int ksad_video_progress_normal = 0x7f07035f;
    public static final int ksad_video_reward_deep_task_icon = 0x7f070360;
    public static final int ksad_video_reward_icon = 0x7f070361;
    public static final int ksad_video_skip_icon = 0x7f070362;
    public static final int ksad_video_sound_close = 0x7f070363;
    public static final int ksad_video_sound_open = 0x7f070364;
    /**
     * A sound selector at 0x0365 follows its close and open images at 0x0363 and 0x0364; a view
     * may reference the selector or set each image by hand.
     */
    public static final int ksad_video_sound_selector = 0x7f070365;
    /**
     * Last ksad_ entries, the web exit dialog backgrounds and tip bar close button, end the
     * gap-free run at 0x0369.
     */
    public static final int ksad_web_exit_intercept_dialog_bg = 0x7f070366;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f070367;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f070368;
    public static final int ksad_web_tip_bar_close_button = 0x7f070369;
    /**
     * like1 to like8 take consecutive ids 0x036a to 0x0371. The contiguity holds only for these
     * eight, so indexing like1 + n is valid for n from 0 to 7 and no further.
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
     * After like8 the entries jump to 0x038f, then continue with navigation and notification names
     * in sorted order.
     */
    public static final int mtrl_tabs_default_indicator = 0x7f07038f;
    public static final int navigation_empty_icon = 0x7f070390;
    /**
     * Eleven notification_ names and notify_panel_notification_icon_bg run from 0x0392 to 0x039d
     * without a gap.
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
     * The spelling "shap" is the resource name as declared; the next entry jumps to 0x041a.
     */
    public static final int shap_ad_close_bg = 0x7f0703d0;
    public static final int svg_ad_close = 0x7f07041a;
    /**
     * Dark and light tooltip frames are adjacent at 0x044d and 0x044e; the caller picks one to
     * match its theme.
     */
    public static final int tooltip_frame_dark = 0x7f07044d;
    public static final int tooltip_frame_light = 0x7f07044e;
    /**
     * Double underscore in vpi__ is part of each name. These seven ids, 0x0470 to 0x0476, are the
     * highest here, and because the fields are in ascending order any new name must be placed
     * where its sorted id falls.
     */
    public static final int vpi__tab_indicator = 0x7f070470;
    public static final int vpi__tab_selected_focused_holo = 0x7f070471;
    public static final int vpi__tab_selected_holo = 0x7f070472;
    public static final int vpi__tab_selected_pressed_holo = 0x7f070473;
    public static final int vpi__tab_unselected_focused_holo = 0x7f070474;
    public static final int vpi__tab_unselected_holo = 0x7f070475;
    /**
     * Final and largest id, 0x7f070476; no field in this class has a higher entry number.
     */
    public static final int vpi__tab_unselected_pressed_holo = 0x7f070476;

}
