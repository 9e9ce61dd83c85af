/*
 * Maps names to colour resource ids: each public static final int is set from the R.color field of
 * the same name, so callers can write ColorRes.x and get the same int that R gives.
 */
package jp.bralevio.android.core;

/** Names of the app's colour resources that the code reads through this table; the numbers are those of R. */
public final class ColorRes {
    /**
     * Private and empty so the class is never instantiated; only its static fields are used.
     */
    private ColorRes() {
    }

    public static final int black_a10 = R.color.black_a10;
    public static final int brand_line_green = R.color.brand_line_green;
    public static final int brand_twitter_blue = R.color.brand_twitter_blue;
    public static final int core_bg = R.color.core_bg;
    public static final int core_button_bg_green = R.color.core_button_bg_green;
    public static final int core_button_bg_red = R.color.core_button_bg_red;
    /**
     * The three core_call colours: a ripple, plus the small button's background and icon.
     */
    public static final int core_call_ripple = R.color.core_call_ripple;
    public static final int core_call_small_button_bg = R.color.core_call_small_button_bg;
    public static final int core_call_small_button_ic = R.color.core_call_small_button_ic;
    /**
     * The chat media colours come in pairs: a background and a text colour for each of the normal
     * and done states.
     */
    public static final int core_chat_media_bg_done = R.color.core_chat_media_bg_done;
    public static final int core_chat_media_bg_normal = R.color.core_chat_media_bg_normal;
    public static final int core_chat_media_text_done = R.color.core_chat_media_text_done;
    public static final int core_chat_media_text_normal = R.color.core_chat_media_text_normal;
    public static final int core_divider = R.color.core_divider;
    /**
     * Icon colours: a plain one, variants by hue, and one for dark backgrounds.
     */
    public static final int core_ic = R.color.core_ic;
    public static final int core_ic_blue_grey = R.color.core_ic_blue_grey;
    public static final int core_ic_dark_blue_grey = R.color.core_ic_dark_blue_grey;
    public static final int core_ic_green = R.color.core_ic_green;
    public static final int core_ic_on_dark = R.color.core_ic_on_dark;
    public static final int core_ic_red = R.color.core_ic_red;
    /**
     * One colour per ID card check status name: checking, failed and success.
     */
    public static final int core_id_card_check_status_checking = R.color.core_id_card_check_status_checking;
    public static final int core_id_card_check_status_failed = R.color.core_id_card_check_status_failed;
    public static final int core_id_card_check_status_success = R.color.core_id_card_check_status_success;
    public static final int core_primary = R.color.core_primary;
    public static final int core_surface = R.color.core_surface;
    public static final int core_text_1 = R.color.core_text_1;
    public static final int core_text_1_on_dark = R.color.core_text_1_on_dark;
    public static final int core_text_2 = R.color.core_text_2;
    public static final int core_text_red = R.color.core_text_red;
    public static final int core_vip = R.color.core_vip;
    public static final int grey_200 = R.color.grey_200;
    public static final int transparent = R.color.transparent;
}
