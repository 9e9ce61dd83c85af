package jp.bralevio.android.core;

/** Names of the app's raw sound resources that the code reads through this table; the numbers are those of R. */
public final class RawRes {
    private RawRes() {
    }

    public static final int core_match_call_waiting = R.raw.core_match_call_waiting;
}
