/*
 * Holds user-facing helpers: fixed age bounds, a gate that runs an action only when a logged-in
 * user exists and otherwise shows an alert offering registration or login, and a one-line user
 * status. statusText relies on createStatusTextComponents to choose which parts appear and in what
 * order, then joins them.
 */
package jp.bralevio.android.core.model.extension

import android.content.Context
import android.content.Intent
import android.content.res.Resources

import androidx.appcompat.app.AlertDialog

import io.realm.RealmObject

import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringRes
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.profile.GenderVisibilityPolicy
import jp.bralevio.android.core.setting.login.AccountTakeoverActivity
import jp.bralevio.android.core.setting.profile.ProfileSettingsActivity
import jp.bralevio.android.core.utils.CurrentUserHelper

/**
 * Fixed bounds of 18 and 80; each getter returns the same value on every read.
 */
val userAgeMin: Int
    get() = 18

val userAgeMax: Int
    get() = 80

inline fun applyIfLoggedIn(context: Context,
                           dataStore: DataStore<in RealmObject>,
                           corePreferences: CorePreferences,
                           f: () -> Unit) {
    // run returns f's Unit result, which is non-null, so the elvis branch runs only when no
    // logged-in user is found.
    CurrentUserHelper.loggedInUser(dataStore, corePreferences)?.run {
        // user is logged in
        f()
    } ?: run {
        // user is not logged in
        AlertDialog.Builder(context).run {
            this.setMessage(StringRes.profile_login_alert_message)
            // Of the three button listeners, one opens ProfileSettingsActivity, one does nothing,
            // and one opens AccountTakeoverActivity.
            this.setPositiveButton(StringRes.profile_login_alert_register) { _, _ -> context.startActivity(Intent(context, ProfileSettingsActivity::class.java)) }
            this.setNeutralButton(StringRes.common_not_now) { _, _ -> }
            this.setNegativeButton(StringRes.profile_login_alert_login) { _, _ -> context.startActivity(Intent(context, AccountTakeoverActivity::class.java)) }
            show()
        }
    }

}

/**
 * ユーザーステータステキストを返す
 * ex. Female, New Delhi, India, 35
 * ex. New Delhi • India • 32
 */
fun User.statusText(resources: Resources,
                    genderVisibilityPolicy: GenderVisibilityPolicy,
                    separator: String = resources.getString(StringRes.user_status_text_separator)): String {
    // Example with separator " • " and gender hidden: place "India" and age 32 give "India • 32".
    // With no gender, an empty place and age 0 the list is empty, so profile_not_set is returned.
    val components = with(this.createStatusTextComponents(resources, genderVisibilityPolicy.shouldShowGender())) {
        if (this.isNotEmpty()) this.joinToString(separator)
        else resources.getString(StringRes.profile_not_set)
    }

    return components
}

/**
 * The list is typed Any because age stays an Int. Parts come out in the order gender, place, age,
 * and listOfNotNull drops each null, so an age of 0 counts as not set.
 */
private fun User.createStatusTextComponents(resources: Resources, withGender: Boolean) : List<Any> = listOfNotNull(
    if (withGender) when (this.gender) { // 1. gender
        Gender.FEMALE.value -> resources.getString(StringRes.gender_female)
        Gender.MALE.value -> resources.getString(StringRes.gender_male)
        else -> null
    } else null,
    if (!place.isNullOrEmpty()) this.place else null, // 2. place
    if (this.age != 0) this.age else null // 3. age
)
