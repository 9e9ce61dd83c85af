package jp.bralevio.android.core.idcardcheck

/**
 * The ID-card check as the settings screen offers it: whether the check is still needed, built
 * on the screen's IdCardCheckPresenter.
 */
class IdCardCheckNavigator(private val presenter: IdCardCheckPresenter) {
    /** True while a signed-in user has no verified birth date and no check in progress. */
    fun isIdCardCheckRequired(): Boolean = presenter.needsAgeUpdate()
}
