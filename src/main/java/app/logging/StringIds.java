/*
 * Maps text entry names to int ids through public static final fields, so other code can refer to
 * an entry by name instead of by a raw number. The fields are listed in name order, and each value
 * is larger than the one above it. That keeps the list easy to search and to extend. Most fields
 * carry their value in the declaration; the rest are blank finals filled in by the static
 * initializer at the bottom, which changes how callers compile against them. No field changes
 * after class initialization.
 */
package app.logging;

/**
 * String resource ids.
 */
public final class StringIds {
    /**
     * The abc_ group spans 27 fields with no holes in value, from 2131820558 here to 2131820584 at
     * abc_toolbar_collapse_description (2131820584 − 2131820558 + 1 = 27). These are compile-time
     * constants, so each caller gets the number copied into its own compiled code, and changing a
     * value here means recompiling every caller.
     */
    public static final int abc_action_bar_home_description = 2131820558;
    public static final int abc_action_bar_up_description = 2131820559;
    public static final int abc_action_menu_overflow_description = 2131820560;
    public static final int abc_action_mode_done = 2131820561;
    public static final int abc_activity_chooser_view_see_all = 2131820562;
    public static final int abc_activitychooserview_choose_application = 2131820563;
    public static final int abc_capital_off = 2131820564;
    public static final int abc_capital_on = 2131820565;
    public static final int abc_menu_alt_shortcut_label = 2131820566;
    public static final int abc_menu_ctrl_shortcut_label = 2131820567;
    public static final int abc_menu_delete_shortcut_label = 2131820568;
    public static final int abc_menu_enter_shortcut_label = 2131820569;
    public static final int abc_menu_function_shortcut_label = 2131820570;
    public static final int abc_menu_meta_shortcut_label = 2131820571;
    public static final int abc_menu_shift_shortcut_label = 2131820572;
    public static final int abc_menu_space_shortcut_label = 2131820573;
    public static final int abc_menu_sym_shortcut_label = 2131820574;
    public static final int abc_prepend_shortcut_label = 2131820575;
    public static final int abc_search_hint = 2131820576;
    public static final int abc_searchview_description_clear = 2131820577;
    public static final int abc_searchview_description_query = 2131820578;
    public static final int abc_searchview_description_search = 2131820579;
    public static final int abc_searchview_description_submit = 2131820580;
    public static final int abc_searchview_description_voice = 2131820581;
    public static final int abc_shareactionprovider_share_with = 2131820582;
    public static final int abc_shareactionprovider_share_with_application = 2131820583;
    public static final int abc_toolbar_collapse_description = 2131820584;
    /**
     * The common_ group starts after a jump: the field above ends at 2131820584 and this one
     * begins at 2131820599. From here to common_yes, 84 fields run one apart (2131820682 −
     * 2131820599 + 1 = 84), counting the seven whose values are set in the static block.
     */
    public static final int common_accept = 2131820599;
    public static final int common_account = 2131820600;
    public static final int common_ads = 2131820601;
    public static final int common_age = 2131820602;
    public static final int common_apply = 2131820603;
    public static final int common_cancel = 2131820604;
    public static final int common_change = 2131820605;
    public static final int common_chat = 2131820606;
    public static final int common_colon = 2131820607;
    public static final int common_confirm = 2131820608;
    public static final int common_connect = 2131820609;
    public static final int common_connecting = 2131820610;
    public static final int common_copy_text = 2131820611;
    public static final int common_copy_text_done = 2131820612;
    public static final int common_dark_theme = 2131820613;
    public static final int common_date_day = 2131820614;
    public static final int common_date_format_month_day = 2131820615;
    public static final int common_date_month = 2131820616;
    public static final int common_date_year = 2131820617;
    public static final int common_delete = 2131820618;
    public static final int common_disconnect = 2131820619;
    public static final int common_done = 2131820620;
    public static final int common_download = 2131820621;
    public static final int common_edit = 2131820622;
    public static final int common_error = 2131820623;
    public static final int common_female = 2131820624;
    public static final int common_gender = 2131820625;
    public static final int common_google_play_services_enable_button = 2131820626;
    public static final int common_google_play_services_enable_text = 2131820627;
    public static final int common_google_play_services_enable_title = 2131820628;
    public static final int common_google_play_services_install_button = 2131820629;
    public static final int common_google_play_services_install_text = 2131820630;
    public static final int common_google_play_services_install_title = 2131820631;
    public static final int common_google_play_services_notification_channel_name = 2131820632;
    public static final int common_google_play_services_notification_ticker = 2131820633;
    public static final int common_google_play_services_unknown_issue = 2131820634;
    public static final int common_google_play_services_unsupported_text = 2131820635;
    public static final int common_google_play_services_update_button = 2131820636;
    public static final int common_google_play_services_update_text = 2131820637;
    public static final int common_google_play_services_update_title = 2131820638;
    public static final int common_google_play_services_updating_text = 2131820639;
    public static final int common_google_play_services_wear_update_text = 2131820640;
    public static final int common_gotit = 2131820641;
    public static final int common_loading = 2131820642;
    public static final int common_login = 2131820643;
    public static final int common_logout = 2131820644;
    public static final int common_mail = 2131820645;
    public static final int common_male = 2131820646;
    public static final int common_next = 2131820647;
    public static final int common_nickname = 2131820648;
    public static final int common_no = 2131820649;
    public static final int common_not_now = 2131820650;
    public static final int common_not_set = 2131820651;
    /**
     * Declared without a value, so this is a blank final: Java requires the static initializer to
     * assign it exactly once, and it is not a compile-time constant. Its value, 2131820652, sits
     * between common_not_set (2131820651) and common_ok (2131820653), which keeps the run
     * unbroken.
     */
    public static final int common_off;
    public static final int common_ok = 2131820653;
    /**
     * Also filled in by the static block; its value, 2131820654, takes the slot between common_ok
     * and common_open_on_phone.
     */
    public static final int common_on;
    public static final int common_open_on_phone = 2131820655;
    public static final int common_or = 2131820656;
    public static final int common_others = 2131820657;
    public static final int common_password = 2131820658;
    public static final int common_post = 2131820659;
    public static final int common_privacy_policy = 2131820660;
    public static final int common_recommended = 2131820661;
    public static final int common_reply = 2131820662;
    public static final int common_report = 2131820663;
    public static final int common_save = 2131820664;
    public static final int common_search = 2131820665;
    public static final int common_search_by_keyword = 2131820666;
    public static final int common_search_by_nickname = 2131820667;
    public static final int common_see_ad = 2131820668;
    public static final int common_see_details = 2131820669;
    public static final int common_send = 2131820670;
    public static final int common_settings = 2131820671;
    public static final int common_signin_button_text = 2131820672;
    public static final int common_signin_button_text_long = 2131820673;
    /**
     * Set to 2131820674 in the static block, between common_signin_button_text_long (2131820673)
     * and common_terms_of_use (2131820675).
     */
    public static final int common_system_default;
    public static final int common_terms_of_use = 2131820675;
    /**
     * These four blank finals receive 2131820676 to 2131820679 in the static block, one apart in
     * the order listed here, which closes the run up to common_vip_become_vip at 2131820680.
     */
    public static final int common_timespan_d_h_m_s;
    public static final int common_timespan_h_m_s;
    public static final int common_timespan_m_s;
    public static final int common_timespan_s;
    public static final int common_vip_become_vip = 2131820680;
    public static final int common_vip_membership = 2131820681;
    public static final int common_yes = 2131820682;
    /**
     * The last two fields sit apart from the common_ run: 2131821354 here and 2131821359 below, so
     * values still ascend but no longer one apart.
     */
    public static final int search_menu_title = 2131821354;
    public static final int status_bar_notification_info_overflow = 2131821359;

    static {
        // Runs once, when the class is first initialized. Another class reading one of these seven
        // fields reads the field at run time instead of using a copied number. Such a read
        // triggers that initialization, and it cannot serve as a switch case label or an
        // annotation value. A value edited here reaches callers without recompiling them. Dropping
        // any of these assignments, or assigning a field twice, is a compile error.
        common_off = 2131820652;
        common_on = 2131820654;
        common_system_default = 2131820674;
        common_timespan_d_h_m_s = 2131820676;
        common_timespan_h_m_s = 2131820677;
        common_timespan_m_s = 2131820678;
        common_timespan_s = 2131820679;
    }
}
