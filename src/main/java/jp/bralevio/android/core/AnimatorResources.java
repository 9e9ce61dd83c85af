package jp.bralevio.android.core;

/** Names of the app's animator resources that the code reads through this table; the numbers are those of R. */
public final class AnimatorResources {
    private AnimatorResources() {
    }

    public static final int core_shake_shake = R.animator.core_shake_shake;
}
