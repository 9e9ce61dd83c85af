/*
 * DimenIds holds named int constants and nothing else, in two forms. Most fields take their value
 * where they are declared, while twelve are declared blank and get their value in the static block
 * at the end. Read together in declaration order, the values only rise. The static block therefore
 * fills slots the inline fields leave open, such as 2131165199 and 2131165200 between 2131165198
 * and 2131165201.
 */
package app.resource.ids;

public final class DimenIds {
    /**
     * A final field with a constant initializer is a compile-time constant, so the number is
     * copied into every class that reads it when that class is compiled. Changing 2131165190 here
     * has no effect on those classes until they are recompiled too.
     */
    public static final int abc_action_bar_content_inset_material = 2131165190;
    public static final int abc_action_bar_content_inset_with_nav = 2131165191;
    public static final int abc_action_bar_default_height_material = 2131165192;
    public static final int abc_action_bar_default_padding_end_material = 2131165193;
    public static final int abc_action_bar_default_padding_start_material = 2131165194;
    public static final int abc_action_bar_elevation_material = 2131165195;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165197;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165198;
    /**
     * A blank final like this one is not a constant expression. Readers fetch it from the field at
     * run time, and it cannot serve as a switch case label. Giving it an inline value instead
     * would make it a copied constant with the opposite behaviour on both points.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;
    public static final int abc_action_button_min_height_material = 2131165203;
    public static final int abc_action_button_min_width_material = 2131165204;
    public static final int abc_action_button_min_width_overflow_material = 2131165205;
    public static final int abc_alert_dialog_button_bar_height = 2131165206;
    public static final int abc_alert_dialog_button_dimen = 2131165207;
    public static final int abc_button_inset_horizontal_material = 2131165208;
    public static final int abc_button_inset_vertical_material = 2131165209;
    public static final int abc_button_padding_horizontal_material = 2131165210;
    public static final int abc_button_padding_vertical_material = 2131165211;
    /**
     * This pair gets 2131165212 and 2131165213 in the static block, filling the hole between
     * 2131165211 above and 2131165214 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165214;
    public static final int abc_control_inset_material = 2131165215;
    public static final int abc_control_padding_material = 2131165216;
    public static final int abc_dialog_corner_radius_material = 2131165217;
    public static final int abc_dialog_fixed_height_major = 2131165218;
    public static final int abc_dialog_fixed_height_minor = 2131165219;
    public static final int abc_dialog_fixed_width_major = 2131165220;
    public static final int abc_dialog_fixed_width_minor = 2131165221;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;
    public static final int abc_dialog_list_padding_top_no_title = 2131165223;
    public static final int abc_dialog_min_width_major = 2131165224;
    public static final int abc_dialog_min_width_minor = 2131165225;
    public static final int abc_dialog_padding_material = 2131165226;
    public static final int abc_dialog_padding_top_material = 2131165227;
    public static final int abc_dialog_title_divider_material = 2131165228;
    public static final int abc_disabled_alpha_material_dark = 2131165229;
    public static final int abc_disabled_alpha_material_light = 2131165230;
    /**
     * These get 2131165231 and 2131165232 in the static block. Each blank static final must be
     * assigned there exactly once, so deleting the declaration without its assignment, or the
     * assignment without its declaration, stops the class from compiling.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165233;
    public static final int abc_edit_text_inset_bottom_material = 2131165234;
    public static final int abc_edit_text_inset_horizontal_material = 2131165235;
    public static final int abc_edit_text_inset_top_material = 2131165236;
    public static final int abc_floating_window_z = 2131165237;
    public static final int abc_list_item_height_large_material = 2131165238;
    public static final int abc_list_item_height_material = 2131165239;
    public static final int abc_list_item_height_small_material = 2131165240;
    public static final int abc_list_item_padding_horizontal_material = 2131165241;
    public static final int abc_panel_menu_list_width = 2131165242;
    public static final int abc_progress_bar_height_material = 2131165243;
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165246;
    public static final int abc_seekbar_track_progress_height_material = 2131165247;
    public static final int abc_select_dialog_padding_start_material = 2131165248;
    public static final int abc_switch_padding = 2131165249;
    public static final int abc_text_size_body_1_material = 2131165250;
    public static final int abc_text_size_body_2_material = 2131165251;
    public static final int abc_text_size_button_material = 2131165252;
    public static final int abc_text_size_caption_material = 2131165253;
    public static final int abc_text_size_display_1_material = 2131165254;
    public static final int abc_text_size_display_2_material = 2131165255;
    public static final int abc_text_size_display_3_material = 2131165256;
    public static final int abc_text_size_display_4_material = 2131165257;
    public static final int abc_text_size_headline_material = 2131165258;
    public static final int abc_text_size_large_material = 2131165259;
    public static final int abc_text_size_medium_material = 2131165260;
    public static final int abc_text_size_menu_header_material = 2131165261;
    public static final int abc_text_size_menu_material = 2131165262;
    public static final int abc_text_size_small_material = 2131165263;
    public static final int abc_text_size_subhead_material = 2131165264;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165265;
    public static final int abc_text_size_title_material = 2131165266;
    public static final int abc_text_size_title_material_toolbar = 2131165267;
    /**
     * The sequence jumps here from 2131165267 to 2131165286. None of the 18 numbers in between is
     * held by a field in this class.
     */
    public static final int compat_button_inset_horizontal_material = 2131165286;
    public static final int compat_button_inset_vertical_material = 2131165287;
    public static final int compat_button_padding_horizontal_material = 2131165288;
    public static final int compat_button_padding_vertical_material = 2131165289;
    public static final int compat_control_corner_material = 2131165290;
    public static final int compat_notification_large_icon_max_height = 2131165291;
    public static final int compat_notification_large_icon_max_width = 2131165292;
    /**
     * Another jump, from 2131165292 to 2131165360. Within each run the values rise by one per
     * field, so a misplaced or duplicated number shows up when compared with its neighbours.
     */
    public static final int disabled_alpha_material_dark = 2131165360;
    public static final int disabled_alpha_material_light = 2131165361;
    public static final int highlight_alpha_material_colored = 2131165376;
    public static final int highlight_alpha_material_dark = 2131165377;
    public static final int highlight_alpha_material_light = 2131165378;
    public static final int hint_alpha_material_dark = 2131165379;
    public static final int hint_alpha_material_light = 2131165380;
    public static final int hint_pressed_alpha_material_dark = 2131165381;
    public static final int hint_pressed_alpha_material_light = 2131165382;
    /**
     * This is the widest jump in the class, from 2131165382 to 2131165602. The run that starts
     * here then climbs by one up to 2131165616.
     */
    public static final int notification_action_icon_size = 2131165602;
    public static final int notification_action_text_size = 2131165603;
    public static final int notification_big_circle_margin = 2131165604;
    public static final int notification_content_margin_start = 2131165605;
    public static final int notification_large_icon_height = 2131165606;
    public static final int notification_large_icon_width = 2131165607;
    public static final int notification_main_column_padding_top = 2131165608;
    public static final int notification_media_narrow_margin = 2131165609;
    public static final int notification_right_icon_size = 2131165610;
    public static final int notification_right_side_padding_top = 2131165611;
    public static final int notification_small_icon_background_padding = 2131165612;
    public static final int notification_small_icon_size_as_large = 2131165613;
    public static final int notification_subtext_size = 2131165614;
    public static final int notification_top_pad = 2131165615;
    public static final int notification_top_pad_large_text = 2131165616;
    /**
     * After 2131165616 the values resume at 2131165630. Four of the eight tooltip fields get their
     * numbers in the static block, so this run mixes both forms.
     */
    public static final int tooltip_corner_radius = 2131165630;
    public static final int tooltip_horizontal_padding = 2131165631;
    public static final int tooltip_margin = 2131165632;
    /**
     * These are set to 2131165633 and 2131165634 in the static block, fitting between
     * tooltip_margin at 2131165632 and tooltip_vertical_padding at 2131165635.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131165635;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // The block runs once, when the class is initialized, and the first read of any blank
        // final above triggers that. Reading the inline constants from another class does not
        // trigger it, because their values were copied there at compile time. Here the assignments
        // follow declaration order.
        abc_action_bar_stacked_max_height = 2131165199;
        abc_action_bar_stacked_tab_max_width = 2131165200;
        abc_cascading_menus_min_smallest_width = 2131165212;
        abc_config_prefDialogWidth = 2131165213;
        abc_dropdownitem_icon_width = 2131165231;
        abc_dropdownitem_text_padding_left = 2131165232;
        abc_search_view_preferred_height = 2131165244;
        abc_search_view_preferred_width = 2131165245;
        tooltip_precise_anchor_extra_offset = 2131165633;
        tooltip_precise_anchor_threshold = 2131165634;
        tooltip_y_offset_non_touch = 2131165636;
        tooltip_y_offset_touch = 2131165637;
    }
}
