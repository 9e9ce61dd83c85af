/*
 * Builds a state list of rounded GradientDrawable entries: an enabled entry with a ripple, an
 * enabled-plus-activated entry when either activated color is given, and a wild-card entry for
 * every other state. StateListDrawable returns the first entry whose state set matches, so init
 * must add the activated entry before the plain enabled one and the wild card last. Missing colors
 * fall back to baseColor and baseStrokeColor. The wild-card entry uses those fallbacks passed
 * through withAlpha unless normal colors are given.
 */
package app.ui.drawable

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.StateSet
import androidx.core.graphics.ColorUtils
import jp.bralevio.android.utils.view.getResourceColor
import jp.bralevio.android.utils.view.resourcesDpToPx
import jp.bralevio.android.utils.view.withAlpha

/**
 * A StateListDrawable with a ripple for the enabled state, an optional activated state and a
 * fallback state for everything else (e.g. disabled).
 */
class RippleStateDrawable(
    private val baseColor: Int,
    private val baseStrokeColor: Int? = null,
    private val normalFillColor: Int? = null,
    private val normalStrokeColor: Int? = null,
    private val activatedFillColor: Int? = null,
    private val activatedStrokeColor: Int? = null,
    private val strokeWidth: Int? = null,
    private val cornerRadius: Int? = null,
) : StateListDrawable() {

    /**
     * Here the color arguments are resource ids, resolved with getResourceColor, and the dp sizes
     * are converted with resourcesDpToPx before delegating. Null arguments stay null, so the
     * primary constructor's fallbacks still apply.
     */
    constructor(
        resources: Resources,
        baseColor: Int,
        baseStrokeColor: Int? = null,
        normalFillColor: Int? = null,
        normalStrokeColor: Int? = null,
        activatedFillColor: Int? = null,
        activatedStrokeColor: Int? = null,
        strokeWidthDp: Float? = null,
        cornerRadiusDp: Float? = null,
    ) : this(
        baseColor = resources.getResourceColor(baseColor),
        baseStrokeColor = baseStrokeColor?.let { resources.getResourceColor(it) },
        normalFillColor = normalFillColor?.let { resources.getResourceColor(it) },
        normalStrokeColor = normalStrokeColor?.let { resources.getResourceColor(it) },
        activatedFillColor = activatedFillColor?.let { resources.getResourceColor(it) },
        activatedStrokeColor = activatedStrokeColor?.let { resources.getResourceColor(it) },
        strokeWidth = strokeWidthDp?.let { resources.resourcesDpToPx(it) },
        cornerRadius = cornerRadiusDp?.let { resources.resourcesDpToPx(it) },
    )

    /**
     * If enabled+activated came after plain enabled, an activated view would match the enabled
     * entry first and never show the activated colors.
     */
    init {
        // If an activated fillColor or activatedStrokeColor is specified, add a state for the
        // activated state
        if (activatedFillColor != null || activatedStrokeColor != null) {
            // Activated state
            addRippleState(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_activated),
                activatedFillColor ?: baseColor,
                activatedStrokeColor ?: baseStrokeColor,
            )
        }

        // Default state
        addRippleState(intArrayOf(android.R.attr.state_enabled), baseColor, baseStrokeColor)

        // Fallback state
        addState(
            StateSet.WILD_CARD,
            createShape(normalFillColor ?: baseColor.withAlpha(), normalStrokeColor ?: baseStrokeColor?.withAlpha()),
        )
    }

    /**
     * The pressed color is the fill blended 20% toward black; for opaque white 0xFFFFFFFF each
     * channel becomes 255 × 0.8 = 204, giving 0xFFCCCCCC.
     */
    private fun addRippleState(state: IntArray, fillColor: Int, strokeColor: Int?) {
        val shape = createShape(fillColor, strokeColor)
        val rippleColor = ColorUtils.blendARGB(fillColor, Color.BLACK, 0.2f)

        // The shape becomes the ripple's content layer, and the blended color is wrapped in a
        // single-color ColorStateList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addState(
                state,
                RippleDrawable(
                    ColorStateList.valueOf(rippleColor),
                    shape,
                    null,
                ),
            )
        } else {
            // Without RippleDrawable, the pressed variant must be added before the plain state so
            // it wins while pressed; `state + state_pressed` turns [enabled] into [enabled,
            // pressed].
            addState(
                state + android.R.attr.state_pressed,
                createShape(rippleColor, strokeColor),
            )
            addState(
                state,
                shape,
            )
        }
    }

    private fun createShape(fillColor: Int, strokeColor: Int?) =
        GradientDrawable().apply {
            // The qualifier is needed because inside apply, cornerRadius would mean the
            // GradientDrawable's own property. A null radius becomes Int.MAX_VALUE, so the
            // rounding is as large as the shape allows.
            cornerRadius = (this@RippleStateDrawable.cornerRadius ?: Int.MAX_VALUE).toFloat()
            setColor(fillColor)
            // A stroke is set only when both a positive width and a color exist; a zero width or
            // null color draws the fill alone.
            if (strokeWidth != null && strokeWidth > 0 && strokeColor != null) {
                setStroke(strokeWidth, strokeColor)
            }
        }
}
