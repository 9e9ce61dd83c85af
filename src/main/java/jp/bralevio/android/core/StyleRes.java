package jp.bralevio.android.core;

/** Names of the app's styles that the code reads through this table; the numbers are those of R. */
public final class StyleRes {
    private StyleRes() {
    }

    public static final int CoreDialogTheme = R.style.CoreDialogTheme;
}
