package jp.bralevio.android.core;

/** Names of the app's string resources that the code reads through this table; the numbers are those of R. */
public final class StringRes {
    private StringRes() {
    }

    public static final int common_not_now = R.string.common_not_now;
    public static final int gender_female = R.string.gender_female;
    public static final int gender_male = R.string.gender_male;
    public static final int profile_login_alert_login = R.string.profile_login_alert_login;
    public static final int profile_login_alert_message = R.string.profile_login_alert_message;
    public static final int profile_login_alert_register = R.string.profile_login_alert_register;
    public static final int profile_not_set = R.string.profile_not_set;
    public static final int user_status_text_separator = R.string.user_status_text_separator;
}
