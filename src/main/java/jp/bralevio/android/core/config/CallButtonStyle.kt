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
     * Shared by the call and hang-up buttons so both get the same 12dp padding, ripple background
     * and dark-surface icon tint.
     */
    private fun applyRoundButton(view: ImageView, iconRes: Int, backgroundRes: Int) {
        // set padding
        val padding = view.viewDpToPx(12f)
        view.setPadding(padding, padding, padding, padding)
        // set background
        val context = view.context
        // A new drawable per call, so views never share background state.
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
        // Order matters: StateListDrawable picks the first matching state, so the activated entry
        // must precede the WILD_CARD default or it would never show.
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
        // The view must toggle isActivated to switch icons; the background also reacts via
        // activatedColorRes.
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

    /**
     * Six rings over 3 seconds (3000 ms), starting at 32dp radius and scaling up to 6x; animation
     * does not start until setRippleActive is called.
     */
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

    /**
     * Only valid after applyRippleBackground: the unchecked cast throws ClassCastException if the
     * background is any other drawable or null.
     */
    open fun setRippleActive(view: View, isActive: Boolean) {
        val drawable = view.background as MultipleRippleDrawable
        drawable.setAnimating(isActive)
    }

}
