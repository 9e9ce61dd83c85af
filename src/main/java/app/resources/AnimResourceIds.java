package app.resources;

import com.beldaza.flatalk.R;

/** Names of the ad SDK's anim resources, read by its R classes (com.bytedance.sdk.openadsdk.component.*.R). */
public class AnimResourceIds {
    public static final int tt_dislike_animation_dismiss = R.anim.tt_dislike_animation_dismiss;
    public static final int tt_dislike_animation_show = R.anim.tt_dislike_animation_show;
}
