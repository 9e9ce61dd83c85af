/*
 * Maps readable names to int resource ids, so other code can refer to each string resource by a
 * field instead of a bare number. Every field is public static final and set from an int literal,
 * which makes it a compile-time constant: javac copies the value into each class that reads it, so
 * a changed value reaches a caller only after that caller is recompiled. Values rise in listing
 * order, and no two fields share a value. Nothing here is mutable and no call order applies; the
 * class only carries data.
 */
package app.card;

/**
 * String resource ids.
 */
public final class StringIds {
    /**
     * The first unbroken run holds 27 ids, from 2131820558 to 2131820584, each one more than the
     * line above (2131820584 − 2131820558 = 26 steps for 27 entries). Each value is its own
     * literal, so inserting a field would not renumber its neighbours. Values must be kept unique
     * by hand, because the compiler checks names but not values.
     */
    public static final int abc_action_bar_home_description = 2131820558;
    public static final int abc_action_bar_up_description = 2131820559;
    public static final int abc_action_menu_overflow_description = 2131820560;
    public static final int abc_action_mode_done = 2131820561;
    public static final int abc_activity_chooser_view_see_all = 2131820562;
    public static final int abc_activitychooserview_choose_application = 2131820563;
    /**
     * An off/on pair made of two separate constants. Nothing in this class links them, so picking
     * one of the two by some state is left to the code that reads them.
     */
    public static final int abc_capital_off = 2131820564;
    public static final int abc_capital_on = 2131820565;
    /**
     * Nine shortcut-label ids, one per key or modifier name, run from 2131820566 through
     * 2131820574. Adding the prepend label at 2131820575 gives ten consecutive values.
     */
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
    /**
     * The search hint at 2131820576 is directly followed by the five searchview ids, 2131820577 to
     * 2131820581. Together the six search-related values form one block with no gap.
     */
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
     * This field stands alone between two runs. Its value, 2131820586, is two above the preceding
     * 2131820584 rather than one, and the next field jumps to 2131820599. Arithmetic on
     * neighbouring ids therefore does not hold across this boundary.
     */
    public static final int androidx_camera_default_config_provider = 2131820586;
    /**
     * The common_ run spans 84 fields with no gap, from 2131820599 through 2131820682 (2131820682
     * − 2131820599 + 1 = 84). Each field's value is 2131820599 plus its zero-based position in the
     * run. For example, common_cancel is at position 5, which gives 2131820604.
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
    /**
     * Four date ids sit next to each other at 2131820614–2131820617. Each is a separate resource,
     * so day, month and year labels are three constant reads, not one.
     */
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
    /**
     * Fifteen consecutive ids, 2131820626 to 2131820640, share this prefix and end in a button,
     * text or title word. Fields that share a middle word are adjacent values: the three enable
     * ids are 2131820626, 2131820627 and 2131820628.
     */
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
    /**
     * common_no is listed well apart from common_yes, the last common_ field at 2131820682. The
     * two values are 33 apart, so related meanings do not get nearby ids here.
     */
    public static final int common_no = 2131820649;
    public static final int common_not_now = 2131820650;
    public static final int common_not_set = 2131820651;
    public static final int common_off = 2131820652;
    public static final int common_ok = 2131820653;
    public static final int common_on = 2131820654;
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
    public static final int common_system_default = 2131820674;
    public static final int common_terms_of_use = 2131820675;
    /**
     * Four timespan ids run from 2131820676 to 2131820679, listed from the d_h_m_s suffix down to
     * the single s. The unit suffixes exist only in the names; each value is a plain consecutive
     * int.
     */
    public static final int common_timespan_d_h_m_s = 2131820676;
    public static final int common_timespan_h_m_s = 2131820677;
    public static final int common_timespan_m_s = 2131820678;
    public static final int common_timespan_s = 2131820679;
    public static final int common_vip_become_vip = 2131820680;
    public static final int common_vip_membership = 2131820681;
    public static final int common_yes = 2131820682;
    /**
     * The id_card_check_ run starts at 2131821134, which is 452 above the last common_ value,
     * 2131820682. It continues without a gap for 117 fields, up to 2131821250 (2131821250 −
     * 2131821134 + 1 = 117).
     */
    public static final int id_card_check_age_update = 2131821134;
    public static final int id_card_check_age_update_dialog_message = 2131821135;
    public static final int id_card_check_age_update_dialog_positive_action = 2131821136;
    public static final int id_card_check_age_update_dialog_title = 2131821137;
    public static final int id_card_check_banner_title = 2131821138;
    /**
     * There are nine birthdate ids, 2131821139 to 2131821147. Confirm and enter variants exist in
     * plain, go_ and title_ forms, and each has its own value. Moving from one variant to the
     * other therefore means swapping every paired constant, not just one.
     */
    public static final int id_card_check_birthdate_confirm = 2131821139;
    public static final int id_card_check_birthdate_enter = 2131821140;
    public static final int id_card_check_birthdate_error_forbidden_age = 2131821141;
    public static final int id_card_check_birthdate_go_confirm = 2131821142;
    public static final int id_card_check_birthdate_go_enter = 2131821143;
    public static final int id_card_check_birthdate_hint = 2131821144;
    public static final int id_card_check_birthdate_hint_yay = 2131821145;
    public static final int id_card_check_birthdate_title_confirm = 2131821146;
    public static final int id_card_check_birthdate_title_enter = 2131821147;
    public static final int id_card_check_camera_hint = 2131821148;
    public static final int id_card_check_card_type_enter = 2131821149;
    public static final int id_card_check_card_type_title = 2131821150;
    /**
     * Four chat_required ids, 2131821151 to 2131821154, give one value for each mix of two states
     * (checking, required) and two parts (message, title). Showing a title and a message for one
     * state takes two of them.
     */
    public static final int id_card_check_chat_required_message_checking = 2131821151;
    public static final int id_card_check_chat_required_message_required = 2131821152;
    public static final int id_card_check_chat_required_title_checking = 2131821153;
    public static final int id_card_check_chat_required_title_required = 2131821154;
    public static final int id_card_check_common_date_error_invalid = 2131821155;
    public static final int id_card_check_common_title = 2131821156;
    public static final int id_card_check_common_verify = 2131821157;
    /**
     * The three verify-state ids are failed at 2131821158, pending at 2131821159 and success at
     * 2131821160. Their numeric order follows the listing of the names, not any sequence of
     * states.
     */
    public static final int id_card_check_common_verify_state_failed = 2131821158;
    public static final int id_card_check_common_verify_state_pending = 2131821159;
    public static final int id_card_check_common_verify_state_success = 2131821160;
    public static final int id_card_check_confirm_dialog_message = 2131821161;
    public static final int id_card_check_confirm_dialog_title = 2131821162;
    public static final int id_card_check_confirm_go = 2131821163;
    public static final int id_card_check_confirm_hint = 2131821164;
    public static final int id_card_check_confirm_hint_no_birthdate = 2131821165;
    public static final int id_card_check_confirm_title = 2131821166;
    public static final int id_card_check_error_save_image_no_birthdate = 2131821167;
    public static final int id_card_check_guide_cover_subtitle = 2131821168;
    public static final int id_card_check_guide_cover_title = 2131821169;
    public static final int id_card_check_guide_no_birthdate = 2131821170;
    public static final int id_card_check_guide_no_birthdate_title = 2131821171;
    public static final int id_card_check_guide_no_id = 2131821172;
    public static final int id_card_check_guide_no_id_dialog_button = 2131821173;
    public static final int id_card_check_guide_no_id_dialog_message = 2131821174;
    public static final int id_card_check_guide_no_id_dialog_title = 2131821175;
    /**
     * The guide step ids run from 2131821176 to 2131821182. Step1 has only a title, step2 has a
     * subtitle and title, and step3 has a footer, subtitle and title. The step titles sit at
     * 2131821177, 2131821179 and 2131821182, which are gaps of 2 and then 3, so no fixed stride
     * leads from one step's id to the next.
     */
    public static final int id_card_check_guide_step = 2131821176;
    public static final int id_card_check_guide_step1_title = 2131821177;
    public static final int id_card_check_guide_step2_subtitle = 2131821178;
    public static final int id_card_check_guide_step2_title = 2131821179;
    public static final int id_card_check_guide_step3_footer = 2131821180;
    public static final int id_card_check_guide_step3_subtitle = 2131821181;
    public static final int id_card_check_guide_step3_title = 2131821182;
    public static final int id_card_check_guide_top_subtitle = 2131821183;
    public static final int id_card_check_guide_top_title = 2131821184;
    public static final int id_card_check_guide_top_title_yay = 2131821185;
    public static final int id_card_check_issue_date_enter = 2131821186;
    public static final int id_card_check_issue_date_go = 2131821187;
    public static final int id_card_check_issue_date_hint = 2131821188;
    public static final int id_card_check_issue_date_title = 2131821189;
    /**
     * The camera and gallery ids are adjacent at 2131821190 and 2131821191. The gallery
     * confirmation message follows at 2131821192.
     */
    public static final int id_card_check_photo_from_camera = 2131821190;
    public static final int id_card_check_photo_from_gallery = 2131821191;
    public static final int id_card_check_photo_from_gallery_confirm_dialog_message = 2131821192;
    public static final int id_card_check_photo_go_take = 2131821193;
    public static final int id_card_check_photo_go_take_or_select = 2131821194;
    /**
     * Thirteen photo_hint_ ids run from 2131821195 to 2131821207. An _example variant comes
     * directly after its base id: authority is 2131821195 and authority_example is 2131821196.
     */
    public static final int id_card_check_photo_hint_authority = 2131821195;
    public static final int id_card_check_photo_hint_authority_example = 2131821196;
    public static final int id_card_check_photo_hint_birthdate = 2131821197;
    public static final int id_card_check_photo_hint_card_type = 2131821198;
    public static final int id_card_check_photo_hint_date_value = 2131821199;
    public static final int id_card_check_photo_hint_example = 2131821200;
    public static final int id_card_check_photo_hint_frame = 2131821201;
    public static final int id_card_check_photo_hint_included = 2131821202;
    public static final int id_card_check_photo_hint_issue_date = 2131821203;
    public static final int id_card_check_photo_hint_no_birthdate = 2131821204;
    public static final int id_card_check_photo_hint_points = 2131821205;
    public static final int id_card_check_photo_hint_school_type = 2131821206;
    public static final int id_card_check_photo_hint_school_type_example = 2131821207;
    public static final int id_card_check_photo_title = 2131821208;
    public static final int id_card_check_post_required_dialog_button = 2131821209;
    public static final int id_card_check_post_required_dialog_message = 2131821210;
    public static final int id_card_check_post_required_dialog_title = 2131821211;
    public static final int id_card_check_select_another_document = 2131821212;
    /**
     * Two dialogs of the same shape each hold two action ids plus a message and a title. The card
     * dialog takes 2131821213–2131821216 and the doc dialog takes 2131821217–2131821220. The card
     * dialog's actions end in blue and other; the doc dialog's end in card and paper.
     */
    public static final int id_card_check_select_insurance_card_dialog_action_blue = 2131821213;
    public static final int id_card_check_select_insurance_card_dialog_action_other = 2131821214;
    public static final int id_card_check_select_insurance_card_dialog_message = 2131821215;
    public static final int id_card_check_select_insurance_card_dialog_title = 2131821216;
    public static final int id_card_check_select_insurance_doc_dialog_action_card = 2131821217;
    public static final int id_card_check_select_insurance_doc_dialog_action_paper = 2131821218;
    public static final int id_card_check_select_insurance_doc_dialog_message = 2131821219;
    public static final int id_card_check_select_insurance_doc_dialog_title = 2131821220;
    /**
     * The status_ ids form 16 fields, from 2131821221 to 2131821236. Within them, the failed_
     * group holds a general message and title, plus description/title pairs for the card_type and
     * not_match cases.
     */
    public static final int id_card_check_status_available_card_types = 2131821221;
    public static final int id_card_check_status_birthdate = 2131821222;
    public static final int id_card_check_status_checking_message = 2131821223;
    public static final int id_card_check_status_checking_message_contact = 2131821224;
    public static final int id_card_check_status_checking_title = 2131821225;
    public static final int id_card_check_status_failed_message = 2131821226;
    public static final int id_card_check_status_failed_message_description_card_type = 2131821227;
    public static final int id_card_check_status_failed_message_description_not_match = 2131821228;
    public static final int id_card_check_status_failed_message_title_card_type = 2131821229;
    public static final int id_card_check_status_failed_message_title_not_match = 2131821230;
    public static final int id_card_check_status_failed_title = 2131821231;
    public static final int id_card_check_status_resubmit = 2131821232;
    public static final int id_card_check_status_success_message = 2131821233;
    /**
     * Like every _yay field in this class, this id comes directly after its base name. Here
     * 2131821233 is followed by 2131821234, just as birthdate_hint 2131821144 precedes 2131821145
     * and top_title 2131821184 precedes 2131821185.
     */
    public static final int id_card_check_status_success_message_yay = 2131821234;
    public static final int id_card_check_status_success_title = 2131821235;
    public static final int id_card_check_status_title = 2131821236;
    /**
     * Twelve type_item ids, 2131821237 to 2131821248, give one value per document kind. Each value
     * is a constant expression and all are distinct, so they can serve as case labels in one
     * switch statement. A duplicated value there would be rejected at compile time.
     */
    public static final int id_card_check_type_item_basic_residence_card = 2131821237;
    public static final int id_card_check_type_item_disability_card = 2131821238;
    public static final int id_card_check_type_item_driver_license = 2131821239;
    public static final int id_card_check_type_item_insurance_card = 2131821240;
    public static final int id_card_check_type_item_insurance_doc = 2131821241;
    public static final int id_card_check_type_item_mutual_aid_card = 2131821242;
    public static final int id_card_check_type_item_my_number = 2131821243;
    public static final int id_card_check_type_item_other = 2131821244;
    public static final int id_card_check_type_item_passport = 2131821245;
    public static final int id_card_check_type_item_pension_book = 2131821246;
    public static final int id_card_check_type_item_residence_card = 2131821247;
    public static final int id_card_check_type_item_student_card = 2131821248;
    /**
     * The user_verified message and title pair closes the id_card_check_ run, with the title at
     * 2131821250 as its last value.
     */
    public static final int id_card_check_user_verified_dialog_message = 2131821249;
    public static final int id_card_check_user_verified_dialog_title = 2131821250;
    /**
     * This value, 2131821354, sits 104 above the last id_card_check_ value, 2131821250, and
     * belongs to no run.
     */
    public static final int search_menu_title = 2131821354;
    /**
     * This is the highest value in the class. It is 5 above search_menu_title (2131821359 −
     * 2131821354), so it is not derived from any neighbouring field.
     */
    public static final int status_bar_notification_info_overflow = 2131821359;
}
