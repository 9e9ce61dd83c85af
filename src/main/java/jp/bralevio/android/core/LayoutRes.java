/*
 * Maps names to layout resource ids: each of the 39 fields copies the R.layout field of the same
 * name, so a caller can write LayoutRes.x where it would write R.layout.x and get the same int.
 */
package jp.bralevio.android.core;

/** Names of the app's layout resources that the code reads through this table; the numbers are those of R. */
public final class LayoutRes {
    /**
     * Empty and private: the class holds only static fields and is never instantiated.
     */
    private LayoutRes() {
    }

    /**
     * The eight activity layouts come first; the whole table is in alphabetical order by name, so
     * a new entry belongs in its group's sorted place.
     */
    public static final int core_activity_account_edit = R.layout.core_activity_account_edit;
    public static final int core_activity_account_takeover = R.layout.core_activity_account_takeover;
    public static final int core_activity_banned = R.layout.core_activity_banned;
    public static final int core_activity_container = R.layout.core_activity_container;
    public static final int core_activity_id_card_check_guide = R.layout.core_activity_id_card_check_guide;
    public static final int core_activity_imageviewer = R.layout.core_activity_imageviewer;
    public static final int core_activity_match_call = R.layout.core_activity_match_call;
    public static final int core_activity_profile_setting = R.layout.core_activity_profile_setting;
    /**
     * Three dialog layouts follow, then five fragment layouts.
     */
    public static final int core_dialog_age_restrict_promote_yay = R.layout.core_dialog_age_restrict_promote_yay;
    public static final int core_dialog_bottom_sheet_menu = R.layout.core_dialog_bottom_sheet_menu;
    public static final int core_dialog_restore_user = R.layout.core_dialog_restore_user;
    public static final int core_fragment_account_input = R.layout.core_fragment_account_input;
    public static final int core_fragment_list = R.layout.core_fragment_list;
    public static final int core_fragment_search_condition_settings = R.layout.core_fragment_search_condition_settings;
    public static final int core_fragment_tab = R.layout.core_fragment_tab;
    public static final int core_fragment_tutorial = R.layout.core_fragment_tutorial;
    /**
     * Seventeen core_item layouts, one per kind of list row; the setting rows come in plain,
     * custom and header variants.
     */
    public static final int core_item_action_header = R.layout.core_item_action_header;
    public static final int core_item_activity = R.layout.core_item_activity;
    public static final int core_item_footprint = R.layout.core_item_footprint;
    public static final int core_item_icon_action = R.layout.core_item_icon_action;
    public static final int core_item_post_tag = R.layout.core_item_post_tag;
    public static final int core_item_promote_vip = R.layout.core_item_promote_vip;
    public static final int core_item_promote_yay = R.layout.core_item_promote_yay;
    public static final int core_item_region = R.layout.core_item_region;
    public static final int core_item_restore_user = R.layout.core_item_restore_user;
    public static final int core_item_rule = R.layout.core_item_rule;
    public static final int core_item_rule_header = R.layout.core_item_rule_header;
    public static final int core_item_setting = R.layout.core_item_setting;
    public static final int core_item_setting_custom = R.layout.core_item_setting_custom;
    public static final int core_item_setting_header = R.layout.core_item_setting_header;
    public static final int core_item_switch = R.layout.core_item_switch;
    public static final int core_item_tutorial_page = R.layout.core_item_tutorial_page;
    public static final int core_item_user_action = R.layout.core_item_user_action;
    /**
     * Five core_part layouts; two of them, image message and user info message, carry the
     * core_part_dialog prefix.
     */
    public static final int core_part_dialog_image_message = R.layout.core_part_dialog_image_message;
    public static final int core_part_dialog_user_info_message = R.layout.core_part_dialog_user_info_message;
    public static final int core_part_list_empty = R.layout.core_part_list_empty;
    public static final int core_part_post_reply_info = R.layout.core_part_post_reply_info;
    public static final int core_part_search = R.layout.core_part_search;
    /**
     * The only core_view layout, and the table's last entry.
     */
    public static final int core_view_gender_selection_text = R.layout.core_view_gender_selection_text;
}
