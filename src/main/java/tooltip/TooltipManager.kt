package tooltip

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R

/**
 * The call screens' hints: each kind is offered once (the gift hint until the gift badge has been
 * seen), shown as a popup under its control, one at a time.
 */
class TooltipManager(private val preferences: CorePreferences) {

    private var popup: PopupWindow? = null

    fun isShowing(): Boolean = popup?.isShowing == true

    /** The hint of [type] when it has not been shown yet, else null. */
    fun show(type: Tooltip.Type): Tooltip? = when (type) {
        Tooltip.Type.GIFT -> Tooltip.GiftTooltip.takeUnless { preferences.hasSeenGiftBadge() }
    }

    /** Shows [tooltip] under [targetView] unless [shouldSkip]; a tap closes it and runs [onClick]. */
    fun show(
        targetView: View,
        tooltip: Tooltip,
        shouldSkip: () -> Boolean,
        onTooltipClosed: () -> Unit,
        onClick: () -> Unit,
    ) {
        if (shouldSkip() || isShowing() || !targetView.isAttachedToWindow) return
        if (tooltip is Tooltip.GiftTooltip) preferences.giftBadgeSeen = true
        val text = TextView(targetView.context).apply { setText(R.string.core_tooltip_gift) }
        val window = PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false)
        window.isOutsideTouchable = true
        window.setOnDismissListener { popup = null; onTooltipClosed() }
        text.setOnClickListener { window.dismiss(); onClick() }
        popup = window
        window.showAsDropDown(targetView)
    }

    fun show(targetView: View, tooltip: Tooltip, shouldSkip: () -> Boolean, onClick: () -> Unit) =
        show(targetView, tooltip, shouldSkip, {}, onClick)
}
