/*
 * Styles the call screens: round call and hang-up buttons, small toggle buttons whose icon changes
 * with the activated state, the waiting ripple, the voice ring, the round user photo and the
 * backdrop. Most of the work goes through two private builders, applyRoundButton and
 * applySmallCallButton, which the open apply and setup methods call with fixed drawable ids;
 * subclasses override the open methods. setRippleActive needs the view's background to have been
 * set by applyRippleBackground first. The View and ImageView extension members at the end only
 * forward to the setup methods, and can be called only where a CallButtonStyle is in scope as a
 * receiver.
 */
package jp.bralevio.android.core.config

import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.utils.drawable.MultipleRippleDrawable
import app.ui.drawable.RippleStateDrawable
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.viewDpToPx
import java.util.concurrent.TimeUnit

/**
 * 呼び出し画面・通話操作ボタンのテーマや見た目をまとめたスタイル基底クラス
 */
open class CallButtonStyle(
    val imageLoaderComponentName: String,
    val matchCallPlaceholderImageLoaderComponentName: String,
) {
    /**
     * 12dp of padding on every side insets the icon within the ripple background; the icon is
     * tinted with core_ic_on_dark for the coloured button.
     */
    private fun applyRoundButton(view: ImageView, iconRes: Int, backgroundRes: Int) {
        // set padding
        val padding = view.viewDpToPx(12f)
        view.setPadding(padding, padding, padding, padding)
        // set background
        val context = view.context
        // backgroundRes is a colour resource id; the callers pass the green or red button colour.
        view.background = RippleStateDrawable(
            view.resources,
            backgroundRes
        )
        // set icon
        view.setImageDrawable(context.getTintedIcon(iconRes, ColorRes.core_ic_on_dark))
    }

    open fun applyCallButton(button: ImageView) {
        applyRoundButton(button, DrawableResources.core_ic_call, ColorRes.core_button_bg_green)
    }

    open fun applyHangUpButton(button: ImageView) {
        applyRoundButton(button, DrawableResources.core_ic_call_hang, ColorRes.core_button_bg_red)
    }

    /** The chat list's name for [applyMaterialButton]. */
    fun apply(button: MaterialButton) = applyMaterialButton(button)

    open fun applyImageStyle(imageView: ImageView) {
        // デフォルトは何もしない（サブクラスでオーバーライド）
    }

    /**
     * Builds a toggle. The background is transparent normally and filled with
     * core_call_small_button_bg when activated, with a 2dp stroke in that colour. The icon is a
     * StateListDrawable that switches on the activated state.
     */
    private fun applySmallCallButton(view: ImageView, inactiveIconRes: Int, activeIconRes: Int) {
        // 中央揃え
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // set background
        view.background = RippleStateDrawable(
            view.resources,
            ColorRes.transparent,
            ColorRes.core_call_small_button_bg,
            activatedFillColor = ColorRes.core_call_small_button_bg,
            normalStrokeColor = ColorRes.core_call_small_button_bg,
            strokeWidthDp = 2f
        )
        // set icon
        val context = view.context
        // States are matched in order, so the activated entry has to come before the wild card,
        // which matches any state. For example, with isActivated true the active icon tinted
        // core_call_small_button_ic shows; otherwise the inactive icon tinted
        // core_call_small_button_bg shows.
        val drawable = StateListDrawable().apply {
            // On Activated
            addState(
                intArrayOf(android.R.attr.state_activated),
                context.getTintedIcon(activeIconRes, ColorRes.core_call_small_button_ic)
            )
            // Default
            addState(
                StateSet.WILD_CARD,
                context.getTintedIcon(inactiveIconRes, ColorRes.core_call_small_button_bg)
            )
        }
        view.setImageDrawable(drawable)
    }

    open fun applyMicOffButton(button: ImageView) {
        applySmallCallButton(button, DrawableResources.core_ic_mic_off_inactive, DrawableResources.core_ic_mic_off_active)
    }

    open fun applySpeakerButton(button: ImageView) {
        applySmallCallButton(button, DrawableResources.core_ic_speaker_on_inactive, DrawableResources.core_ic_speaker_on_active)
    }

    open fun applyMaterialButton(button: MaterialButton) {
        // デフォルトは何もしない（サブクラスで必要に応じてオーバーライド）
    }

    open fun applyRippleBackground(view: View) {
        // デフォルトのリップルスタイルを設定
        val rippleDrawable = MultipleRippleDrawable()

        rippleDrawable.setFgColor(view.context.getContextColor(ColorRes.core_call_ripple))
        rippleDrawable.setDurationMillis(TimeUnit.SECONDS.toMillis(3))
        rippleDrawable.setRadius(view.viewDpToPx(32f))
        rippleDrawable.setCount(6)
        rippleDrawable.setScale(6f)

        view.background = rippleDrawable
    }

    open fun applyImageViewStyle(imageView: ImageView) {
        // デフォルトは何もしない（サブクラスでオーバーライド）
    }

    open fun setRippleActive(view: View, isActive: Boolean) {
        // The cast throws if the background is null or of another type, for example when
        // applyRippleBackground or setupCallWaitingRipple has not run on this view.
        val drawable = view.background as MultipleRippleDrawable
        drawable.setAnimating(isActive)
    }


    /** The call screens' small buttons: the lock, the music and the speaker, lit while activated. */
    open fun setupLockButton(button: ImageView, onVideo: Boolean) =
        applySmallCallButton(button, DrawableResources.core_ic_lock, DrawableResources.core_ic_lock)

    /**
     * The same drawable serves both states here and in the lock button, so only the tint tells
     * activated from not.
     */
    open fun setupBgmButton(button: ImageView, onVideo: Boolean) =
        applySmallCallButton(button, jp.bralevio.android.core.R.drawable.call_ic_bgm, jp.bralevio.android.core.R.drawable.call_ic_bgm)

    open fun setupSpeakerButton(button: ImageView) = applySpeakerButton(button)

    /** The microphone button; [isOn] when the host muted it, which the active icon then shows at once. */
    open fun setupMicButton(button: ImageView, isOn: Boolean = false, animationEnabled: Boolean = false) {
        // Each call resets the background and icon through applyMicOffButton.
        applyMicOffButton(button)
        // isActivated is only ever set to true here, so a false isOn leaves any earlier activated
        // state as it was.
        if (isOn) button.isActivated = true
    }

    /** The camera button: [activeIconRes] while the camera is off (activated), [inactiveIconRes] otherwise. */
    open fun setupVideoButton(button: ImageView, inactiveIconRes: Int, activeIconRes: Int) =
        applySmallCallButton(button, inactiveIconRes, activeIconRes)

    /** The voice call's pictures: the rings while waiting, the ring that follows the voice, the round photo, the backdrop. */
    open fun setupCallWaitingRipple(view: View) = applyRippleBackground(view)

    open fun setupVoiceCallRipple(view: View) {
        // A plain oval in core_call_ripple, with none of the animation of the waiting ripple.
        view.background = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.OVAL
            setColor(view.context.getContextColor(ColorRes.core_call_ripple))
        }
    }

    open fun setupUserImageLayout(view: View) {
        // The outline follows the oval background, and clipToOutline then clips the view's content
        // to that circle.
        view.outlineProvider = android.view.ViewOutlineProvider.BACKGROUND
        view.background = android.graphics.drawable.GradientDrawable().apply { shape = android.graphics.drawable.GradientDrawable.OVAL }
        view.clipToOutline = true
    }

    open fun setupCallBackground(view: View) {
        // Uses the same colour as the small buttons' fill and outline.
        view.setBackgroundColor(view.context.getContextColor(ColorRes.core_call_small_button_bg))
    }

    /**
     * These members need a CallButtonStyle as receiver, for example inside with(style) {
     * view.callRippleEffect() }.
     */
    fun View.callRippleEffect() = setupCallWaitingRipple(this)
    fun View.rippleEffectGradient() = setupVoiceCallRipple(this)
    fun View.circleMaskVoice() = setupUserImageLayout(this)
    fun View.callBackground() = setupCallBackground(this)

    @JvmName("lockButton") fun ImageView.setupLockButton(onVideo: Boolean) = setupLockButton(this, onVideo)
    @JvmName("bgmButton") fun ImageView.setupBgmButton(onVideo: Boolean) = setupBgmButton(this, onVideo)
    @JvmName("speakerButton") fun ImageView.setupSpeakerButton() = setupSpeakerButton(this)
    @JvmName("micButton") fun ImageView.setupMicButton(isOn: Boolean = false, animationEnabled: Boolean = false) =
        setupMicButton(this, isOn, animationEnabled)
    @JvmName("videoButton") fun ImageView.setupVideoButton(inactiveIconRes: Int, activeIconRes: Int) =
        setupVideoButton(this, inactiveIconRes, activeIconRes)
}
