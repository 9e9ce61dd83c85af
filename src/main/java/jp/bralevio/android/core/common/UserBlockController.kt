/*
 * Confirms and carries out blocking a user from a screen. showBlockDialog shows a confirmation
 * dialog through the view's error handler. Confirming calls blockUser, which asks ChatInteractor
 * to block the user. On success it records an analytics event and runs the caller's
 * doAfterBlocked. Cancel, confirm and success each send their own screen event.
 */
package jp.bralevio.android.core.common

import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.utils.ProgressTransformer

class UserBlockController(
    private val view: ScreenView,
    private val chatInteractor: ChatInteractor,
    private val appAnalytics: AnalyticsDispatcher
) {
    private fun blockUser(user: User, doAfterBlocked: () -> Unit) {
        appAnalytics.trackScreen("user_block_confirm")
        // Results are observed on the main thread so doAfterBlocked can touch views; the
        // subscription is handed to the view through addDisposable.
        val disposable = chatInteractor.blockUser(user.id)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ProgressTransformer<Any>(view))
            .subscribe({
                appAnalytics.trackScreen("user_block")
                doAfterBlocked()
            }, { })
        view.addDisposable(disposable)
    }

    fun showBlockDialog(user: User, isReported: Boolean, doAfterBlocked: () -> Unit) {
        view.errorHandler.showDialogFromResources(
            titleRes = R.string.core_block_dialog_title_after_report.takeIf { isReported } ?: 0,
            messageRes = R.string.core_block_dialog_message,
            positiveButtonRes = R.string.core_block_dialog_button,
            negativeButtonRes = R.string.common_cancel,
            onPositiveButtonClick = { blockUser(user, doAfterBlocked) },
            onNegativeButtonClick = {
                appAnalytics.trackScreen("user_block_cancel")
            }
        )
    }
}
