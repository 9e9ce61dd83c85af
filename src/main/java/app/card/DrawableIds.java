/*
 * Holds named int constants in one flat, read-only table: each public static final field pairs a
 * name with a fixed value, and there are no methods or other state to combine them. Most fields
 * get their value in the declaration, so they are compile-time constants and the number is copied
 * into every class that reads them; changing one means recompiling those readers, or they keep the
 * old number. Eight id_card_check_img fields are blank finals assigned in the static block
 * instead, so reading them is an ordinary static field read that first initializes DrawableIds.
 * Values rise strictly with declaration order across the whole class, and that includes the eight
 * assigned later.
 */
package app.card;

/**
 * Contains only static fields, so callers use it through the class name. Its values all lie
 * between 2131230740 and 2131231445, a range that shares no number with ViewIds.
 */
public final class DrawableIds {
    /**
     * Values from here through abc_vector_test rise by exactly one per line. That covers 86 fields
     * from 2131230740 to 2131230825, so within this run a field's value equals 2131230740 plus its
     * position counted from zero; abc_vector_test, at position 85, gets 2131230825.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
    public static final int abc_action_bar_item_background_material = 2131230741;
    public static final int abc_btn_borderless_material = 2131230742;
    public static final int abc_btn_check_material = 2131230743;
    public static final int abc_btn_check_material_anim = 2131230744;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;
    public static final int abc_btn_colored_material = 2131230747;
    public static final int abc_btn_default_mtrl_shape = 2131230748;
    public static final int abc_btn_radio_material = 2131230749;
    public static final int abc_btn_radio_material_anim = 2131230750;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;
    public static final int abc_cab_background_internal_bg = 2131230755;
    public static final int abc_cab_background_top_material = 2131230756;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230757;
    public static final int abc_control_background_material = 2131230758;
    public static final int abc_dialog_material_background = 2131230759;
    public static final int abc_edit_text_material = 2131230760;
    public static final int abc_ic_ab_back_material = 2131230761;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
    public static final int abc_ic_clear_material = 2131230763;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;
    public static final int abc_ic_go_search_api_material = 2131230765;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;
    public static final int abc_ic_menu_overflow_material = 2131230768;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;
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
    public static final int abc_list_divider_mtrl_alpha = 2131230783;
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
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230794;
    public static final int abc_popup_background_mtrl_mult = 2131230795;
    public static final int abc_ratingbar_indicator_material = 2131230796;
    public static final int abc_ratingbar_material = 2131230797;
    public static final int abc_ratingbar_small_material = 2131230798;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230799;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230800;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230801;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230802;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230803;
    public static final int abc_seekbar_thumb_material = 2131230804;
    public static final int abc_seekbar_tick_mark_material = 2131230805;
    public static final int abc_seekbar_track_material = 2131230806;
    public static final int abc_spinner_mtrl_am_alpha = 2131230807;
    public static final int abc_spinner_textfield_background_material = 2131230808;
    public static final int abc_switch_thumb_material = 2131230809;
    public static final int abc_switch_track_mtrl_alpha = 2131230810;
    public static final int abc_tab_indicator_material = 2131230811;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
    public static final int abc_text_cursor_material = 2131230813;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230814;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230815;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230816;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230817;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230818;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230819;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230820;
    public static final int abc_textfield_default_mtrl_alpha = 2131230821;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230822;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230823;
    public static final int abc_textfield_search_material = 2131230824;
    public static final int abc_vector_test = 2131230825;
    /**
     * The sequence jumps here from 2131230825 to 2131230856, a gap of 31. Stepping one past
     * abc_vector_test gives 2131230826, which no field in this class holds.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230856;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230857;
    public static final int btn_checkbox_unchecked_mtrl = 2131230858;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230859;
    /**
     * Another gap: 2131230859 is followed by 2131230863, so the three values between them belong
     * to no field here.
     */
    public static final int btn_radio_off_mtrl = 2131230863;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230864;
    public static final int btn_radio_on_mtrl = 2131230865;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230866;
    /**
     * Nineteen consecutive values start here, running from 2131230872 through 2131230890 on
     * common_google_signin_btn_text_light_normal_background.
     */
    public static final int common_full_open_on_phone = 2131230872;
    public static final int common_google_signin_btn_icon_dark = 2131230873;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230874;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230875;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230876;
    public static final int common_google_signin_btn_icon_disabled = 2131230877;
    public static final int common_google_signin_btn_icon_light = 2131230878;
    public static final int common_google_signin_btn_icon_light_focused = 2131230879;
    public static final int common_google_signin_btn_icon_light_normal = 2131230880;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230881;
    public static final int common_google_signin_btn_text_dark = 2131230882;
    public static final int common_google_signin_btn_text_dark_focused = 2131230883;
    public static final int common_google_signin_btn_text_dark_normal = 2131230884;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230885;
    public static final int common_google_signin_btn_text_disabled = 2131230886;
    public static final int common_google_signin_btn_text_light = 2131230887;
    public static final int common_google_signin_btn_text_light_focused = 2131230888;
    public static final int common_google_signin_btn_text_light_normal = 2131230889;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230890;
    /**
     * After 2131230890 the values skip ahead by 369 to 2131231259.
     */
    public static final int googleg_disabled_color_18 = 2131231259;
    public static final int googleg_standard_color_18 = 2131231260;
    /**
     * 2131231293 is the last value in this stretch that is given at its declaration. The next four
     * fields take 2131231294 through 2131231297 from the static block, so declaration order and
     * value order still agree, and the run resumes at 2131231298 below.
     */
    public static final int id_card_check_img_camera_shutter = 2131231293;
    /**
     * Blank final: with no initializer it is not a constant variable. It is therefore not inlined
     * into reading classes, it cannot serve as a case label or annotation value, and the first
     * read from another class runs the static block of DrawableIds.
     */
    public static final int id_card_check_img_card_hint_driver_license;
    public static final int id_card_check_img_card_hint_insurance_card;
    public static final int id_card_check_img_card_hint_my_number;
    public static final int id_card_check_img_card_hint_passport;
    /**
     * Eleven consecutive values run from 2131231298 here to 2131231308 on
     * id_card_check_img_id_card_student_overlay_points.
     */
    public static final int id_card_check_img_id_card_big_driver = 2131231298;
    public static final int id_card_check_img_id_card_big_student = 2131231299;
    public static final int id_card_check_img_id_card_driver_overlay_drawing = 2131231300;
    public static final int id_card_check_img_id_card_driver_overlay_points = 2131231301;
    public static final int id_card_check_img_id_card_small_driver = 2131231302;
    public static final int id_card_check_img_id_card_small_mynumber = 2131231303;
    public static final int id_card_check_img_id_card_small_passport = 2131231304;
    public static final int id_card_check_img_id_card_small_student = 2131231305;
    public static final int id_card_check_img_id_card_small_town = 2131231306;
    public static final int id_card_check_img_id_card_student_overlay_drawing = 2131231307;
    public static final int id_card_check_img_id_card_student_overlay_points = 2131231308;
    /**
     * These are four more blank finals. The static block gives them 2131231309 through 2131231312,
     * continuing directly from 2131231308 on the line above.
     */
    public static final int id_card_check_img_insurance_card;
    public static final int id_card_check_img_insurance_card_blue;
    public static final int id_card_check_img_insurance_card_other;
    public static final int id_card_check_img_insurance_doc;
    /**
     * Values jump from 2131231312 to 2131231423 here, a step of 111. They then rise by one per
     * line for twelve fields, ending at 2131231434.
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
     * The last two fields hold 2131231444 and 2131231445, the largest values in this class.
     */
    public static final int tooltip_frame_dark = 2131231444;
    public static final int tooltip_frame_light = 2131231445;
    
    static {
        // Runs once, when DrawableIds is initialized. Each of the eight blank finals must be
        // assigned exactly once here, so deleting an assignment, or also giving the declaration an
        // initializer, stops compilation. The order of assignments has no effect, since no line
        // here reads another field.
        id_card_check_img_card_hint_driver_license = 2131231294;
        id_card_check_img_card_hint_insurance_card = 2131231295;
        id_card_check_img_card_hint_my_number = 2131231296;
        id_card_check_img_card_hint_passport = 2131231297;
        // The second group of four continues from 2131231308, in the same order as the fields are
        // declared above.
        id_card_check_img_insurance_card = 2131231309;
        id_card_check_img_insurance_card_blue = 2131231310;
        id_card_check_img_insurance_card_other = 2131231311;
        id_card_check_img_insurance_doc = 2131231312;
    }
}
