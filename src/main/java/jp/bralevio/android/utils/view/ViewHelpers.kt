/*
 * Every function here but the toggle listener passes its argument straight to one helper (onClick,
 * onThrottledClick, onItemClick, getTintedIcon, getContextColor or lazyNone) and returns its
 * result. A change in behaviour therefore belongs in that helper, not in these names.
 */
package jp.bralevio.android.utils.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

// The names callers use for the click, menu and lazy helpers of ViewUtilsKt.

fun View.setOnClick(action: () -> Unit) = onClick(action)

fun View.setClickAction(action: () -> Unit) = onClick(action)

fun View.setOnClickAction(action: () -> Unit) = onClick(action)

fun View.setOnTapAction(action: () -> Unit) = onClick(action)

fun View.setOnTextClick(action: () -> Unit) = onClick(action)

fun View.setOnPress(action: () -> Unit) = onClick(action)

fun View.setItemClickListener(action: () -> Unit) = onClick(action)

fun View.setOnLinkClick(action: () -> Unit) = onClick(action)

/** Swallows clicks so that views below don't get them. */
fun View.setEmptyClick(action: () -> Unit) = onClick(action)

/**
 * Unlike the aliases above, these two go to onThrottledClick, not onClick.
 */
fun View.onSafeClick(action: () -> Unit) = onThrottledClick(action)

fun View.setThrottledOnClick(onClickAction: () -> Unit) = onThrottledClick(onClickAction)

/**
 * Non-extension forms for call sites that hold the view as a parameter; both go to onClick.
 */
fun bindClickAction(view: View, action: () -> Unit) = view.onClick(action)

fun setOnActionClickListener(view: View, action: () -> Unit) = view.onClick(action)

/** Each click flips the view's selected state, then runs [action]. */
fun setOnToggleClickListener(view: View, action: () -> Unit) = view.onClick {
    // Flipped before action runs, so action sees the new state: a view that was unselected is
    // already selected when action reads it.
    view.isSelected = !view.isSelected
    action()
}

/**
 * The menu aliases all forward to onItemClick, except the throttled one below, which goes to
 * onThrottledItemClick.
 */
fun MenuItem.setOnMenuClick(action: () -> Unit) = onItemClick(action)

fun MenuItem.setMenuItemClick(action: () -> Unit) = onItemClick(action)

fun MenuItem.onMenuItemClick(action: () -> Unit) = onItemClick(action)

fun MenuItem.setOnMenuItemClick(action: () -> Unit) = onItemClick(action)

fun MenuItem.setOnItemClick(action: () -> Unit) = onItemClick(action)

fun MenuItem.setMenuItemClickAction(action: () -> Unit) = onItemClick(action)

fun MenuItem.setThrottledOnMenuItemClick(action: () -> Unit) = onThrottledItemClick(action)

fun Context.getTintedDrawable(@DrawableRes iconRes: Int, @ColorRes colorRes: Int): Drawable =
    getTintedIcon(iconRes, colorRes)

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = getContextColor(colorRes)

/**
 * All nine lazy aliases here, the last one included, forward to lazyNone and share whatever
 * thread-safety it gives.
 */
fun <T> unsafeLazy(initializer: () -> T) = lazyNone(initializer)

fun <T> lazyFast(initializer: () -> T) = lazyNone(initializer)

fun <T> fastLazy(initializer: () -> T) = lazyNone(initializer)

fun <T> lazyInit(initializer: () -> T) = lazyNone(initializer)

fun <T> lazyValue(initializer: () -> T) = lazyNone(initializer)

fun <T> createLazy(initializer: () -> T) = lazyNone(initializer)

fun <T> lazyView(initializer: () -> T) = lazyNone(initializer)

fun <T> viewLazy(initializer: () -> T) = lazyNone(initializer)

fun <T> release(initializer: () -> T) = lazyNone(initializer)
