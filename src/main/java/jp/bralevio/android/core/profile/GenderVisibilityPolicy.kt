package jp.bralevio.android.core.profile

/**
 * Decides whether a user's status line (User.statusText) names the gender before place and age.
 */
interface GenderVisibilityPolicy {
    fun shouldShowGender(): Boolean
}
