package app.resources;

import com.beldaza.flatalk.R;

/** Names of the ad SDK's integer resources, read by its R classes (com.bytedance.sdk.openadsdk.component.*.R). */
public class IntegerResourceIds {
    public static final int tt_video_progress_max = R.integer.tt_video_progress_max;
}
