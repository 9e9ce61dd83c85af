/*
 * DrawableIds holds named int constants and nothing else. The abc_ entries are mostly blank
 * finals, and the static block at the end gives 46 of them their values, while the remaining
 * fields carry theirs inline. Across both forms the values rise in declaration order. For example,
 * abc_ab_share_pack_mtrl_alpha gets 2131230740 below, and the next field holds 2131230741.
 */
package app.resource.ids;

public final class DrawableIds {
    /**
     * Its value, 2131230740, is set in the static block and is one below the inline value on the
     * next line. Together they start the sequence of the class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    public static final int abc_action_bar_item_background_material = 2131230741;
    /**
     * Three blank finals take 2131230742 to 2131230744 in the static block, so the inline run
     * picks up again at 2131230745 two lines later.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * Inline values like this one are copied into the classes that read them at compile time, so a
     * reader sees a new number only after it is recompiled. The blank finals, by contrast, are
     * read from the field at run time.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;
    /**
     * The three cab entries take 2131230755 to 2131230757 from the static block. That range ends
     * just before abc_control_background_material at 2131230758.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230758;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
    public static final int abc_ic_clear_material = 2131230763;
    /**
     * Set to 2131230764 in the static block, between abc_ic_clear_material at 2131230763 and
     * abc_ic_go_search_api_material at 2131230765.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230765;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230768;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230772;
    public static final int abc_ic_star_black_16dp = 2131230773;
    public static final int abc_ic_star_black_36dp = 2131230774;
    public static final int abc_ic_star_black_48dp = 2131230775;
    public static final int abc_ic_star_half_black_16dp = 2131230776;
    public static final int abc_ic_star_half_black_36dp = 2131230777;
    public static final int abc_ic_star_half_black_48dp = 2131230778;
    public static final int abc_ic_voice_search_api_material = 2131230779;
    public static final int abc_item_background_holo_dark = 2131230780;
    public static final int abc_item_background_holo_light = 2131230781;
    public static final int abc_list_divider_material = 2131230782;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230784;
    public static final int abc_list_longpressed_holo = 2131230785;
    public static final int abc_list_pressed_holo_dark = 2131230786;
    public static final int abc_list_pressed_holo_light = 2131230787;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230788;
    public static final int abc_list_selector_background_transition_holo_light = 2131230789;
    public static final int abc_list_selector_disabled_holo_dark = 2131230790;
    public static final int abc_list_selector_disabled_holo_light = 2131230791;
    public static final int abc_list_selector_holo_dark = 2131230792;
    public static final int abc_list_selector_holo_light = 2131230793;
    /**
     * The five fields here hold 2131230794 to 2131230798 from the static block. The inline
     * scrubber run then continues at 2131230799.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230799;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230800;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230801;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230802;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230803;
    /**
     * From here through the text field entries, every field except abc_tab_indicator_mtrl_alpha is
     * a blank final. They cover 2131230804 to 2131230824, with 2131230812 as the one inline value.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * This field holds 2131230825, directly after the last static-block value, 2131230824. As a
     * compile-time constant it can be used as a switch case label, which the blank finals above
     * cannot.
     */
    public static final int abc_vector_test = 2131230825;
    /**
     * Values jump here from 2131230825 to 2131230856, and again from 2131230859 to 2131230863
     * where the radio run starts. No field in this class holds the numbers in those gaps.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230856;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230857;
    public static final int btn_checkbox_unchecked_mtrl = 2131230858;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230859;
    public static final int btn_radio_off_mtrl = 2131230863;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230864;
    public static final int btn_radio_on_mtrl = 2131230865;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230866;
    /**
     * The notification entries start at 2131231423, far past 2131230866 on the line before. From
     * there they climb by one through 2131231434.
     */
    public static final int notification_action_background = 2131231423;
    public static final int notification_bg = 2131231424;
    public static final int notification_bg_low = 2131231425;
    public static final int notification_bg_low_normal = 2131231426;
    public static final int notification_bg_low_pressed = 2131231427;
    public static final int notification_bg_normal = 2131231428;
    public static final int notification_bg_normal_pressed = 2131231429;
    public static final int notification_icon_background = 2131231430;
    public static final int notification_template_icon_bg = 2131231431;
    public static final int notification_template_icon_low_bg = 2131231432;
    public static final int notification_tile_bg = 2131231433;
    public static final int notify_panel_notification_icon_bg = 2131231434;
    /**
     * The two tooltip entries resume at 2131231444 and 2131231445, after the notification run ends
     * at 2131231434.
     */
    public static final int tooltip_frame_dark = 2131231444;
    public static final int tooltip_frame_light = 2131231445;

    static {
        // The block runs once, during class initialization, triggered by the first read of any of
        // the 46 blank finals. Each of them must be assigned here exactly once. Adding or removing
        // a blank final declaration therefore needs the matching change to this block, or the
        // class fails to compile.
        abc_ab_share_pack_mtrl_alpha = 2131230740;
        abc_btn_borderless_material = 2131230742;
        abc_btn_check_material = 2131230743;
        abc_btn_check_material_anim = 2131230744;
        abc_btn_colored_material = 2131230747;
        abc_btn_default_mtrl_shape = 2131230748;
        abc_btn_radio_material = 2131230749;
        abc_btn_radio_material_anim = 2131230750;
        abc_cab_background_internal_bg = 2131230755;
        abc_cab_background_top_material = 2131230756;
        abc_cab_background_top_mtrl_alpha = 2131230757;
        abc_dialog_material_background = 2131230759;
        abc_edit_text_material = 2131230760;
        abc_ic_ab_back_material = 2131230761;
        abc_ic_commit_search_api_mtrl_alpha = 2131230764;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
        abc_ic_menu_cut_mtrl_alpha = 2131230767;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
        abc_ic_menu_selectall_mtrl_alpha = 2131230770;
        abc_ic_menu_share_mtrl_alpha = 2131230771;
        abc_list_divider_mtrl_alpha = 2131230783;
        abc_menu_hardkey_panel_mtrl_mult = 2131230794;
        abc_popup_background_mtrl_mult = 2131230795;
        abc_ratingbar_indicator_material = 2131230796;
        abc_ratingbar_material = 2131230797;
        abc_ratingbar_small_material = 2131230798;
        abc_seekbar_thumb_material = 2131230804;
        abc_seekbar_tick_mark_material = 2131230805;
        abc_seekbar_track_material = 2131230806;
        abc_spinner_mtrl_am_alpha = 2131230807;
        abc_spinner_textfield_background_material = 2131230808;
        abc_switch_thumb_material = 2131230809;
        abc_switch_track_mtrl_alpha = 2131230810;
        abc_tab_indicator_material = 2131230811;
        abc_text_cursor_material = 2131230813;
        abc_text_select_handle_left_mtrl_dark = 2131230814;
        abc_text_select_handle_left_mtrl_light = 2131230815;
        abc_text_select_handle_middle_mtrl_dark = 2131230816;
        abc_text_select_handle_middle_mtrl_light = 2131230817;
        abc_text_select_handle_right_mtrl_dark = 2131230818;
        abc_text_select_handle_right_mtrl_light = 2131230819;
        abc_textfield_activated_mtrl_alpha = 2131230820;
        abc_textfield_default_mtrl_alpha = 2131230821;
        abc_textfield_search_activated_mtrl_alpha = 2131230822;
        abc_textfield_search_default_mtrl_alpha = 2131230823;
        abc_textfield_search_material = 2131230824;
    }
}
