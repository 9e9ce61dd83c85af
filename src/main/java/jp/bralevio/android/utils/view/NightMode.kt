/*
 * Maps each night-mode choice to an AppCompatDelegate mode constant and a string resource for its
 * label.
 */
package jp.bralevio.android.utils.view

import android.os.Build
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import app.logging.StringIds

enum class NightMode(
    val nightModeValue: Int,
    @StringRes val titleRes: Int
) {
    /**
     * Above API 28 this follows the system setting. On older versions it switches with battery
     * saver.
     */
    SYSTEM(
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        } else {
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
        },
        StringIds.common_system_default
    ),
    NO(AppCompatDelegate.MODE_NIGHT_NO, StringIds.common_off),
    YES(AppCompatDelegate.MODE_NIGHT_YES, StringIds.common_on),
}
