package jp.bralevio.common.view

import android.os.SystemClock
import android.view.View

/** Taps closer together than this on one view count once. */
private const val SINGLE_CLICK_INTERVAL_MS = 500L

/** Runs [action] on each tap. */
infix fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.bind(action: () -> Unit) = onClick(action)

fun View.bindClick(action: () -> Unit) = onClick(action)

fun View.bindTextClick(action: () -> Unit) = onClick(action)

fun View.bindAction(action: () -> Unit) = onClick(action)

fun View.click(action: () -> Unit) = onClick(action)

fun View.setOnClickAction(action: () -> Unit) = onClick(action)

/**
 * Runs [action] on a tap, but not for the taps that follow it within half a second, so a double
 * tap does not open a screen twice.
 */
fun View.onSingleClick(action: () -> Unit) {
    var lastClickAt = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= SINGLE_CLICK_INTERVAL_MS) {
            lastClickAt = now
            action()
        }
    }
}

fun View.setOnSingleClickListener(action: () -> Unit) = onSingleClick(action)

fun View.setThrottledClickListener(action: () -> Unit) = onSingleClick(action)

/** Binds a tap on a view to an action, one tap per half second. */
object ViewClickBinder {
    fun setOnClick(view: View, action: () -> Unit) = view.onSingleClick(action)
}

fun View.setOnThrottledClickListener(action: () -> Unit) = onSingleClick(action)

fun View.setOnSafeClickListener(action: () -> Unit) = onSingleClick(action)

fun View.onSafeClick(action: () -> Unit) = onSingleClick(action)

fun View.setDebounceOnClickListener(click: () -> Unit) = onSingleClick(click)

fun View.setOnClick(action: () -> Unit) = onClick(action)

/** A tap on the menu item runs [action]. */
fun android.view.MenuItem.bindMenuClick(action: () -> Unit) {
    setOnMenuItemClickListener { action(); true }
}
