/*
 * Holds one int compile-time constant, which javac inlines into any class that reads it.
 */
package app.resources;

public final class IntegerRes{
	/**
	 * Its value lies above every IdRes value and below every PhotoStep value, so it equals no
	 * field of those classes.
	 */
	public static final int tt_video_progress_max=2131361817;
}
