/*
 * Holds fixed int identifiers as named constants for other code to read; there is no state and no
 * methods, so no call order matters.
 */
package app.resources;

public final class DialogResourceIds {
    /**
     * Static final int fields set from literals are compile-time constants, so code using them
     * copies the value in when compiled.
     */
    public static final int EditTextStyle = 2131886334;
    public static final int Theme_Dialog_TTDownload = 2131886589;
    public static final int Theme_Dialog_TTDownloadOld = 2131886590;
    /**
     * From here to the end, each value is exactly one more than the one before.
     */
    public static final int quick_option_dialog = 2131886892;
    public static final int tt_Widget_ProgressBar_Horizontal = 2131886893;
    public static final int tt_back_view = 2131886894;
    public static final int tt_custom_dialog = 2131886895;
    public static final int tt_dislikeDialog = 2131886896;
    public static final int tt_dislikeDialogAnimation = 2131886897;
    public static final int tt_dislikeDialog_new = 2131886898;
    public static final int tt_privacy_dialogTheme = 2131886899;
    public static final int tt_ss_popup_toast_anim = 2131886900;
    public static final int tt_wg_insert_dialog = 2131886901;
    public static final int tt_widget_gifView = 2131886902;
}
