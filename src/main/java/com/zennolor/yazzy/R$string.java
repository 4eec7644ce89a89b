/*
 * Holds 340 int constants, one per string resource of the app, in the form Android uses for its
 * generated R.string class: code reads a field by name and passes the number to the platform's
 * resource lookup, such as getString, to get the text. Nothing is computed at run time. Every
 * field is a compile-time constant, and no instance can be made. Values rise by exactly one from
 * the first field to the last (2131820544 to 2131820883), following the alphabetical order of the
 * names, so no two fields share a value.
 */
package com.zennolor.yazzy;

/**
 * Declared final and given only static members, so callers reach each value as R$string.name, with
 * no object and no subclass involved.
 */
public final class R$string {
    
    /**
     * The private constructor stops any instance from being made; the class holds no instance
     * state, so an object would serve no purpose.
     */
    private R$string() {}
    
    /**
     * Each field is static final with a literal initializer, which makes it a constant variable in
     * Java terms. The compiler copies the number into every class that reads it, instead of
     * reading this field at run time. A changed value here therefore reaches callers only after
     * they are recompiled as well. The same rule lets these names serve as case labels in a switch
     * on a resource identifier.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    
    /**
     * Numbering continues one step per field. Subtracting the first value, 2131820544, from any
     * field's value gives its zero-based position in this list. For this field, 2131820545 -
     * 2131820544 = 1, so it is the second entry.
     */
    public static final int abc_action_bar_up_description = 2131820545;
    
    public static final int abc_action_menu_overflow_description = 2131820546;
    
    public static final int abc_action_mode_done = 2131820547;
    
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    
    public static final int abc_activitychooserview_choose_application = 2131820549;
    
    public static final int abc_capital_off = 2131820550;
    
    public static final int abc_capital_on = 2131820551;
    
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    
    public static final int abc_menu_function_shortcut_label = 2131820556;
    
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    
    public static final int abc_menu_space_shortcut_label = 2131820559;
    
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    
    public static final int abc_prepend_shortcut_label = 2131820561;
    
    public static final int abc_search_hint = 2131820562;
    
    public static final int abc_searchview_description_clear = 2131820563;
    
    public static final int abc_searchview_description_query = 2131820564;
    
    public static final int abc_searchview_description_search = 2131820565;
    
    public static final int abc_searchview_description_submit = 2131820566;
    
    public static final int abc_searchview_description_voice = 2131820567;
    
    public static final int abc_shareactionprovider_share_with = 2131820568;
    
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    
    public static final int abc_toolbar_collapse_description = 2131820570;
    
    /**
     * Worked example of the numbering: about is the 28th field, so its value is 2131820544 + 27 =
     * 2131820571, which matches what is written here.
     */
    public static final int about = 2131820571;
    
    public static final int accept = 2131820572;
    
    /**
     * Like every field in the class, this holds the identifier of a string resource, not the
     * string itself. Reading it yields only an int, and the configured text is obtained by passing
     * that int to the resource lookup.
     */
    public static final int ad_app_id_admob = 2131820573;
    
    public static final int ad_unit_id_ad_helper = 2131820574;
    
    public static final int answer = 2131820575;
    
    public static final int answers = 2131820576;
    
    public static final int app_name = 2131820577;
    
    public static final int appbar_scrolling_view_behavior = 2131820578;
    
    public static final int applovin_instructions_dialog_title = 2131820579;
    
    public static final int applovin_list_item_image_description = 2131820580;
    
    public static final int ask_fm = 2131820581;
    
    public static final int ask_report = 2131820582;
    
    public static final int author = 2131820583;
    
    public static final int author_email = 2131820584;
    
    public static final int author_ig_username = 2131820585;
    
    public static final int author_name = 2131820586;
    
    public static final int auto_update_image = 2131820587;
    
    public static final int auto_update_image_description = 2131820588;
    
    public static final int avatar = 2131820589;
    
    public static final int battery = 2131820590;
    
    public static final int battery_level = 2131820591;
    
    public static final int bottom_sheet_behavior = 2131820592;
    
    public static final int cancel = 2131820593;
    
    public static final int cellular_network = 2131820594;
    
    public static final int cellular_network_checkbox_summary = 2131820595;
    
    public static final int cellular_network_level = 2131820596;
    
    public static final int change_background = 2131820597;
    
    public static final int character_counter_content_description = 2131820598;
    
    public static final int character_counter_overflowed_content_description = 2131820599;
    
    public static final int character_counter_pattern = 2131820600;
    
    public static final int chip_text = 2131820601;
    
    public static final int clear = 2131820602;
    
    public static final int clear_text_end_icon_content_description = 2131820603;
    
    public static final int click_to_edit = 2131820604;
    
    public static final int click_to_show_tutorial = 2131820605;
    
    public static final int com_crashlytics_android_build_id = 2131820606;
    
    public static final int comment = 2131820607;
    
    public static final int comment_action = 2131820608;
    
    /**
     * A shared name prefix, such as common_google_play_services_ here, does not start a new
     * numeric range. The run continues at one more than the field before, 2131820608 + 1 =
     * 2131820609.
     */
    public static final int common_google_play_services_enable_button = 2131820609;
    
    public static final int common_google_play_services_enable_text = 2131820610;
    
    public static final int common_google_play_services_enable_title = 2131820611;
    
    public static final int common_google_play_services_install_button = 2131820612;
    
    public static final int common_google_play_services_install_text = 2131820613;
    
    public static final int common_google_play_services_install_title = 2131820614;
    
    public static final int common_google_play_services_notification_channel_name = 2131820615;
    
    public static final int common_google_play_services_notification_ticker = 2131820616;
    
    public static final int common_google_play_services_unknown_issue = 2131820617;
    
    public static final int common_google_play_services_unsupported_text = 2131820618;
    
    public static final int common_google_play_services_update_button = 2131820619;
    
    public static final int common_google_play_services_update_text = 2131820620;
    
    public static final int common_google_play_services_update_title = 2131820621;
    
    public static final int common_google_play_services_updating_text = 2131820622;
    
    public static final int common_google_play_services_wear_update_text = 2131820623;
    
    public static final int common_open_on_phone = 2131820624;
    
    public static final int common_signin_button_text = 2131820625;
    
    public static final int common_signin_button_text_long = 2131820626;
    
    public static final int configure_status_bar = 2131820627;
    
    public static final int contact_me = 2131820628;
    
    public static final int conversation_info = 2131820629;
    
    public static final int crop_image = 2131820630;
    
    public static final int crop_image_activity_no_permissions = 2131820631;
    
    public static final int crop_image_activity_title = 2131820632;
    
    public static final int crop_image_menu_crop = 2131820633;
    
    public static final int crop_image_menu_flip = 2131820634;
    
    public static final int crop_image_menu_flip_horizontally = 2131820635;
    
    public static final int crop_image_menu_flip_vertically = 2131820636;
    
    public static final int crop_image_menu_rotate_left = 2131820637;
    
    public static final int crop_image_menu_rotate_right = 2131820638;
    
    public static final int date = 2131820639;
    
    public static final int date_format_month_day = 2131820640;
    
    public static final int date_format_year_month_day = 2131820641;
    
    public static final int decline = 2131820642;
    
    /**
     * The field gives only the number under which the text is stored. Code that needs the text
     * itself must resolve it through the resource lookup with a context, because nothing in this
     * class reads or caches resource contents.
     */
    public static final int default_web_client_id = 2131820643;
    
    public static final int define_emoji = 2131820644;
    
    public static final int delete = 2131820645;
    
    public static final int description = 2131820646;
    
    public static final int details = 2131820647;
    
    public static final int edit = 2131820648;
    
    public static final int edit_comment = 2131820649;
    
    public static final int edit_message = 2131820650;
    
    public static final int emoji_backspace = 2131820651;
    
    public static final int emoji_category_recent = 2131820652;
    
    public static final int emoji_ios_category_activities = 2131820653;
    
    public static final int emoji_ios_category_animalsandnature = 2131820654;
    
    public static final int emoji_ios_category_flags = 2131820655;
    
    public static final int emoji_ios_category_foodanddrink = 2131820656;
    
    public static final int emoji_ios_category_objects = 2131820657;
    
    public static final int emoji_ios_category_smileysandpeople = 2131820658;
    
    public static final int emoji_ios_category_symbols = 2131820659;
    
    public static final int emoji_ios_category_travelandplaces = 2131820660;
    
    public static final int empty = 2131820661;
    
    public static final int enable = 2131820662;
    
    public static final int enable_cellular_icon = 2131820663;
    
    public static final int enable_status_bar = 2131820664;
    
    public static final int enable_wifi_icon = 2131820665;
    
    public static final int error = 2131820666;
    
    public static final int error_icon_content_description = 2131820667;
    
    public static final int expand_button_title = 2131820668;
    
    public static final int exposed_dropdown_menu_content_description = 2131820669;
    
    public static final int fab_transformation_scrim_behavior = 2131820670;
    
    public static final int fab_transformation_sheet_behavior = 2131820671;
    
    public static final int facebook_status = 2131820672;
    
    public static final int failed_to_get_more = 2131820673;
    
    public static final int failed_to_load = 2131820674;
    
    public static final int failed_to_refresh = 2131820675;
    
    public static final int fb_native_ad_id = 2131820676;
    
    public static final int fill_all_the_fields = 2131820677;
    
    public static final int firebase_database_url = 2131820678;
    
    public static final int follow = 2131820679;
    
    public static final int from = 2131820680;
    
    public static final int gcm_defaultSenderId = 2131820681;
    
    public static final int general = 2131820682;
    
    public static final int getting_more = 2131820683;
    
    public static final int gifts = 2131820684;
    
    public static final int google_api_key = 2131820685;
    
    public static final int google_app_id = 2131820686;
    
    public static final int google_crash_reporting_api_key = 2131820687;
    
    public static final int google_search = 2131820688;
    
    public static final int google_storage_bucket = 2131820689;
    
    public static final int google_translator = 2131820690;
    
    public static final int hide_bottom_view_on_scroll_behavior = 2131820691;
    
    public static final int hour = 2131820692;
    
    public static final int icon_content_description = 2131820693;
    
    public static final int ig_initial_tutorial_description_likes = 2131820694;
    
    public static final int ig_initial_tutorial_name_place = 2131820695;
    
    public static final int ig_initial_tutorial_photo = 2131820696;
    
    public static final int image = 2131820697;
    
    public static final int image_saved = 2131820698;
    
    public static final int image_saving_error = 2131820699;
    
    public static final int improve_yazzy = 2131820700;
    
    public static final int improve_yazzy_description = 2131820701;
    
    public static final int include_watermark = 2131820702;
    
    public static final int include_watermark_description = 2131820703;
    
    public static final int instagram = 2131820704;
    
    public static final int iphone_sms = 2131820705;
    
    public static final int just_before = 2131820706;
    
    public static final int legal_screen_removal_description = 2131820707;
    
    public static final int library_emoji_author = 2131820708;
    
    public static final int library_emoji_isOpenSource = 2131820709;
    
    public static final int library_emoji_libraryDescription = 2131820710;
    
    public static final int library_emoji_libraryName = 2131820711;
    
    public static final int library_emoji_libraryVersion = 2131820712;
    
    public static final int library_emoji_libraryWebsite = 2131820713;
    
    public static final int library_emoji_licenseId = 2131820714;
    
    public static final int library_emoji_owner = 2131820715;
    
    public static final int library_emoji_repositoryLink = 2131820716;
    
    public static final int library_emoji_year = 2131820717;
    
    public static final int like = 2131820718;
    
    public static final int likes = 2131820719;
    
    public static final int loading = 2131820720;
    
    public static final int location = 2131820721;
    
    public static final int main = 2131820722;
    
    public static final int message = 2131820723;
    
    public static final int message_info = 2131820724;
    
    public static final int message_status = 2131820725;
    
    public static final int message_status_read = 2131820726;
    
    public static final int message_status_sent = 2131820727;
    
    public static final int message_status_waiting = 2131820728;
    
    public static final int messages = 2131820729;
    
    public static final int mobile_carrier = 2131820730;
    
    /**
     * The mtrl_ names form a block of 34 consecutive fields, from 2131820731 to 2131820764. This
     * block sits in the middle of the single ascending run rather than in a range of its own.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820731;
    
    public static final int mtrl_chip_close_icon_content_description = 2131820732;
    
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820733;
    
    public static final int mtrl_picker_a11y_next_month = 2131820734;
    
    public static final int mtrl_picker_a11y_prev_month = 2131820735;
    
    public static final int mtrl_picker_announce_current_selection = 2131820736;
    
    public static final int mtrl_picker_cancel = 2131820737;
    
    public static final int mtrl_picker_confirm = 2131820738;
    
    public static final int mtrl_picker_date_header_selected = 2131820739;
    
    public static final int mtrl_picker_date_header_title = 2131820740;
    
    public static final int mtrl_picker_date_header_unselected = 2131820741;
    
    public static final int mtrl_picker_day_of_week_column_header = 2131820742;
    
    public static final int mtrl_picker_invalid_format = 2131820743;
    
    public static final int mtrl_picker_invalid_format_example = 2131820744;
    
    public static final int mtrl_picker_invalid_format_use = 2131820745;
    
    public static final int mtrl_picker_invalid_range = 2131820746;
    
    public static final int mtrl_picker_navigate_to_year_description = 2131820747;
    
    public static final int mtrl_picker_out_of_range = 2131820748;
    
    public static final int mtrl_picker_range_header_only_end_selected = 2131820749;
    
    public static final int mtrl_picker_range_header_only_start_selected = 2131820750;
    
    public static final int mtrl_picker_range_header_selected = 2131820751;
    
    public static final int mtrl_picker_range_header_title = 2131820752;
    
    public static final int mtrl_picker_range_header_unselected = 2131820753;
    
    public static final int mtrl_picker_save = 2131820754;
    
    public static final int mtrl_picker_text_input_date_hint = 2131820755;
    
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820756;
    
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820757;
    
    public static final int mtrl_picker_text_input_day_abbr = 2131820758;
    
    public static final int mtrl_picker_text_input_month_abbr = 2131820759;
    
    public static final int mtrl_picker_text_input_year_abbr = 2131820760;
    
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820761;
    
    public static final int mtrl_picker_toggle_to_day_selection = 2131820762;
    
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820763;
    
    public static final int mtrl_picker_toggle_to_year_selection = 2131820764;
    
    /**
     * Check of the ordering rule: name is the 222nd field, and 2131820544 + 221 = 2131820765. This
     * matches, so no gap or repeat appears between the start of the class and this point.
     */
    public static final int name = 2131820765;
    
    public static final int navigation_bar = 2131820766;
    
    public static final int navigation_drawer_close = 2131820767;
    
    public static final int navigation_drawer_open = 2131820768;
    
    public static final int no = 2131820769;
    
    public static final int ogury_asset_key = 2131820770;
    
    public static final int ok = 2131820771;
    
    public static final int online = 2131820772;
    
    public static final int open = 2131820773;
    
    public static final int other = 2131820774;
    
    public static final int output = 2131820775;
    
    public static final int password_toggle_content_description = 2131820776;
    
    public static final int path_password_eye = 2131820777;
    
    public static final int path_password_eye_mask_strike_through = 2131820778;
    
    public static final int path_password_eye_mask_visible = 2131820779;
    
    public static final int path_password_strike_through = 2131820780;
    
    public static final int permission_request = 2131820781;
    
    public static final int photo = 2131820782;
    
    public static final int pick_a_color = 2131820783;
    
    public static final int pick_image_intent_chooser_title = 2131820784;
    
    public static final int place = 2131820785;
    
    public static final int please_wait = 2131820786;
    
    public static final int plus = 2131820787;
    
    public static final int post = 2131820788;
    
    public static final int press_save_info = 2131820789;
    
    public static final int press_update_info = 2131820790;
    
    public static final int proceed = 2131820791;
    
    public static final int project_id = 2131820792;
    
    public static final int pull_down_to_load = 2131820793;
    
    public static final int pull_down_to_refresh = 2131820794;
    
    public static final int pull_up_to_get_more = 2131820795;
    
    public static final int question = 2131820796;
    
    public static final int received_image = 2131820797;
    
    public static final int received_message = 2131820798;
    
    public static final int refresh = 2131820799;
    
    public static final int release_to_get_more = 2131820800;
    
    public static final int release_to_load = 2131820801;
    
    public static final int release_to_refresh = 2131820802;
    
    public static final int remember = 2131820803;
    
    public static final int remove_ads = 2131820804;
    
    public static final int remove_watermark_info = 2131820805;
    
    public static final int reply = 2131820806;
    
    public static final int required_field = 2131820807;
    
    public static final int s1 = 2131820808;
    
    public static final int s2 = 2131820809;
    
    public static final int s3 = 2131820810;
    
    public static final int s4 = 2131820811;
    
    public static final int s5 = 2131820812;
    
    public static final int s6 = 2131820813;
    
    public static final int s7 = 2131820814;
    
    public static final int save = 2131820815;
    
    public static final int saved_images = 2131820816;
    
    public static final int saving_image = 2131820817;
    
    public static final int search = 2131820818;
    
    public static final int search_hint = 2131820819;
    
    public static final int search_menu_title = 2131820820;
    
    public static final int select_avatar = 2131820821;
    
    public static final int send = 2131820822;
    
    public static final int sent_image = 2131820823;
    
    public static final int sent_message = 2131820824;
    
    public static final int set = 2131820825;
    
    public static final int settings = 2131820826;
    
    public static final int share = 2131820827;
    
    public static final int show_navigation_bar = 2131820828;
    
    public static final int show_overflow = 2131820829;
    
    public static final int sign_in = 2131820830;
    
    public static final int sign_out = 2131820831;
    
    public static final int sign_up = 2131820832;
    
    public static final int smaato_sdk_core_browser_hostname_content_description = 2131820833;
    
    public static final int smaato_sdk_core_btn_browser_backward_content_description = 2131820834;
    
    public static final int smaato_sdk_core_btn_browser_close_content_description = 2131820835;
    
    public static final int smaato_sdk_core_btn_browser_forward_content_description = 2131820836;
    
    public static final int smaato_sdk_core_btn_browser_open_content_description = 2131820837;
    
    public static final int smaato_sdk_core_btn_browser_refresh_content_description = 2131820838;
    
    public static final int smaato_sdk_core_fullscreen_dimension = 2131820839;
    
    public static final int smaato_sdk_core_no_external_browser_found = 2131820840;
    
    public static final int smaato_sdk_richmedia_collapse_mraid_ad = 2131820841;
    
    public static final int smaato_sdk_video_close_button_text = 2131820842;
    
    public static final int smaato_sdk_video_mute_button_text = 2131820843;
    
    public static final int smaato_sdk_video_skip_button_text = 2131820844;
    
    /**
     * The values stay consecutive through the long run of names sharing one prefix just above.
     * status follows at 2131820844 + 1 = 2131820845, with no skipped numbers.
     */
    public static final int status = 2131820845;
    
    public static final int status_bar = 2131820846;
    
    public static final int status_bar_notification_info_overflow = 2131820847;
    
    public static final int status_bar_style = 2131820848;
    
    public static final int storage_permission_details = 2131820849;
    
    public static final int suggestion = 2131820850;
    
    public static final int summary_collapsed_preference_list = 2131820851;
    
    public static final int telegram = 2131820852;
    
    public static final int text = 2131820853;
    
    public static final int tg_initial_tutorial_avatar = 2131820854;
    
    public static final int tg_initial_tutorial_name_status = 2131820855;
    
    public static final int tg_initial_tutorial_name_watermark = 2131820856;
    
    public static final int tg_initial_tutorial_plus = 2131820857;
    
    public static final int tg_initial_tutorial_save = 2131820858;
    
    public static final int to = 2131820859;
    
    public static final int today = 2131820860;
    
    public static final int trademarks_info = 2131820861;
    
    public static final int trademarks_info_description = 2131820862;
    
    public static final int translated_by = 2131820863;
    
    public static final int translator = 2131820864;
    
    public static final int tutorial_add_comment = 2131820865;
    
    public static final int tutorial_likes = 2131820866;
    
    public static final int tutorial_name = 2131820867;
    
    public static final int tutorial_post = 2131820868;
    
    public static final int update = 2131820869;
    
    public static final int updating = 2131820870;
    
    public static final int username = 2131820871;
    
    public static final int v7_preference_off = 2131820872;
    
    public static final int v7_preference_on = 2131820873;
    
    public static final int version_name = 2131820874;
    
    public static final int wifi = 2131820875;
    
    public static final int wifi_checkbox_summary = 2131820876;
    
    public static final int wifi_level = 2131820877;
    
    public static final int write_a_comment = 2131820878;
    
    public static final int write_a_message = 2131820879;
    
    public static final int yazzy_in_every_language = 2131820880;
    
    public static final int yazzy_in_every_language_message = 2131820881;
    
    public static final int yes = 2131820882;
    
    /**
     * Last field: yesterday is the 340th, so its value is 2131820544 + 339 = 2131820883. An int
     * outside 2131820544 through 2131820883 names no field of this class, none of the values is
     * zero, and none overlaps the range used by R$xml.
     */
    public static final int yesterday = 2131820883;
}
