package app.resources;

import com.beldaza.flatalk.R;

/** Names of the ad SDK's dimen resources, read by its R classes (com.bytedance.sdk.openadsdk.component.*.R). */
public class DimenResourceIds {
    public static final int tt_video_container_maxheight = R.dimen.tt_video_container_maxheight;
    public static final int tt_video_container_minheight = R.dimen.tt_video_container_minheight;
    public static final int tt_video_cover_padding_horizon = R.dimen.tt_video_cover_padding_horizon;
    public static final int tt_video_cover_padding_vertical = R.dimen.tt_video_cover_padding_vertical;
}
