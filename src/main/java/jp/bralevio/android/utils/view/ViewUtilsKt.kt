/*
 * Extension helpers for Android views, contexts, resources, fragments and menu items. They cover
 * color lookup, dp-to-pixel conversion, tinted icons, package info, keyboard hiding, dark-mode
 * checks, click listeners and alpha halving. The View, Fragment and Context variants delegate to
 * the Resources or Context versions, so each conversion or lookup has one implementation.
 */
package jp.bralevio.android.utils.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.StateSet
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.alpha
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import app.util.date.ActionThrottler
import kotlin.math.roundToInt

fun Context.getContextColor(@ColorRes colorRes: Int): Int =
    ContextCompat.getColor(
        this,
        colorRes
    )

fun Resources.getResourceColor(@ColorRes colorRes: Int): Int =
    ResourcesCompat.getColor(
        this,
        colorRes,
        null
    )

fun View.getViewColor(@ColorRes colorRes: Int): Int = context.getContextColor(colorRes)

fun Fragment.getFragmentColor(@ColorRes colorRes: Int): Int = resources.getResourceColor(
    colorRes
)

fun Context.contextDpToPx(dp: Float): Int = resources.resourcesDpToPx(dp)

/**
 * Rounds to the nearest pixel: 16dp at density 2.0 gives 32, and 1.3dp at density 1.5 gives 2
 * after rounding 1.95.
 */
fun Resources.resourcesDpToPx(dp: Float) =
    (dp * displayMetrics.density).roundToInt()

fun View.viewDpToPx(dp: Float) = resources.resourcesDpToPx(dp)

fun Fragment.fragmentDpToPx(dp: Float) = resources.resourcesDpToPx(dp)

/**
 * A color argument of 0 means unset; a 0 defaultColor returns the icon untinted. The state arrays
 * and color arrays are paired by index, and the first matching state set wins. With all three
 * colors set, enabled and activated give activatedColor, enabled alone gives defaultColor, and
 * anything else gives disabledColor.
 */
fun Context.getTintedIcon(
    @DrawableRes iconRes: Int,
    @ColorRes defaultColor: Int = 0,
    @ColorRes activatedColor: Int = 0,
    @ColorRes disabledColor: Int = 0
): Drawable = AppCompatResources.getDrawable(
    this,
    iconRes
)!!.let { icon ->
    when (defaultColor) {
        0 -> icon
        else -> ColorStateList(
            when {
                activatedColor == 0 && disabledColor == 0 -> arrayOf(StateSet.WILD_CARD)
                // When only activatedColor is set, nothing maps to the disabled state, so a
                // disabled icon falls through to the wildcard and uses defaultColor.
                activatedColor != 0 && disabledColor == 0 ->
                    arrayOf(
                        intArrayOf(android.R.attr.state_activated),
                        StateSet.WILD_CARD
                    )
                activatedColor == 0 && disabledColor != 0 ->
                    arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        StateSet.WILD_CARD
                    )
                else ->
                    arrayOf(
                        intArrayOf(
                            android.R.attr.state_enabled, android.R.attr.state_activated
                        ),
                        intArrayOf(android.R.attr.state_enabled),
                        StateSet.WILD_CARD
                    )
            },
            when {
                activatedColor == 0 && disabledColor == 0 ->
                    intArrayOf(
                        getContextColor(
                            defaultColor
                        )
                    )
                activatedColor != 0 && disabledColor == 0 ->
                    intArrayOf(
                        getContextColor(activatedColor),
                        getContextColor(defaultColor)
                    )
                activatedColor == 0 && disabledColor != 0 ->
                    intArrayOf(
                        getContextColor(defaultColor),
                        getContextColor(disabledColor)
                    )
                else ->
                    intArrayOf(
                        getContextColor(activatedColor),
                        getContextColor(defaultColor),
                        getContextColor(disabledColor)
                    )
            }
        ).let { stateList ->
            DrawableCompat.wrap(icon).mutate().apply {
                DrawableCompat.setTintList(this, stateList)
            }
        }
    }
}

/**
 * A resource id of 0 is treated as absent and yields null.
 */
fun Context.getStringOrNull(@StringRes stringRes: Int): String? =
    if (stringRes == 0) null else getString(stringRes)

/**
 * Any failure, including a missing package, yields 0.
 */
fun Context.getVersionCode(): Int = try {
    packageManager.getPackageInfo(
        packageName,
        0
    ).versionCode
} catch (throwable: Throwable) {
    0
}

/**
 * Returns "Unknown" on failure, but can still return null when the package info has no version
 * name.
 */
fun Context.getVersionName(): String? = try {
    packageManager.getPackageInfo(
        packageName,
        0
    ).versionName
} catch (throwable: Throwable) {
    "Unknown"
}

/**
 * Does nothing and returns null when no view has focus.
 */
fun Activity.hideKeyboard() = currentFocus?.hideSoftKeyboard()

fun View.hideSoftKeyboard() {
    ContextCompat.getSystemService(
        context,
        InputMethodManager::class.java
    )?.hideSoftInputFromWindow(
        windowToken,
        0
    )
}

/**
 * Lists every installed application the package manager reports and compares package names.
 */
fun Context.isAppInstalled(packageName: String): Boolean =
    packageManager.getInstalledApplications(0).any {
        it.packageName == packageName
    }

/**
 * Masks the night bits of uiMode; a null configuration counts as not dark.
 */
fun Resources.isDarkMode(): Boolean = configuration?.run {
    uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
} ?: false

/**
 * Lazy value without synchronization, so it must be read from a single thread.
 */
fun <T> lazyNone(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}

fun MenuItem.onItemClick(action: () -> Unit) = apply {
    setOnMenuItemClickListener {
        // Returning true marks the click as consumed.
        action()
        true
    }
}

/**
 * One throttler is created per call and shared by every click on this view. Calling this again
 * replaces the listener and starts a fresh throttler.
 */
fun View.onThrottledClick(action: () -> Unit) {
    val throttler = ActionThrottler()
    onClick { throttler.runIfAllowed(action) }
}

fun MenuItem.onThrottledItemClick(action: () -> Unit): MenuItem {
    val throttler = ActionThrottler()
    onItemClick { throttler.runIfAllowed(action) }
    return this
}

fun AppCompatDelegate.applyNightMode(nightMode: NightMode) {
    localNightMode = nightMode.nightModeValue
}

/**
 * Returns this color with its alpha component halved.
 */
fun Int.withAlpha(): Int = ColorUtils.setAlphaComponent(this, (alpha / 2))
