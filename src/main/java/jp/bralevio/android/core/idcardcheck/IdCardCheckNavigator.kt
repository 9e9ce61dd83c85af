package jp.bralevio.android.core.idcardcheck

import android.app.Activity
import androidx.annotation.StringRes
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.ScreenView

/**
 * The ID-card check as the settings screens offer it: whether the check is still needed, built
 * on the screen's IdCardCheckPresenter; [screen] (the screen that offers it) opens the check.
 */
class IdCardCheckNavigator(private val presenter: IdCardCheckPresenter, private val screen: ScreenView? = null) {
    /** True while a signed-in user has no verified birth date and no check in progress. */
    fun isIdCardCheckRequired(): Boolean = presenter.needsAgeUpdate()

    /** The state shown beside the check's row: none while it is still needed, else checked or checking. */
    @StringRes
    fun currentStatus(): Int? = when {
        presenter.needsAgeUpdate() -> null
        presenter.isChecked() -> R.string.id_card_check_status_success_title
        else -> R.string.id_card_check_status_checking_title
    }

    /** Opens the status of the check, or its guide when nothing was submitted yet. */
    fun openIdCardCheck() = presenter.loadStatusAndOpen(checkNotNull(screen).requireContext() as Activity)

    fun start() = openIdCardCheck()

    fun openStatus() = openIdCardCheck()

    fun navigate() = openIdCardCheck()
}
