/*
 * Asks the user to confirm a block in a dialog, then runs the block request when they accept.
 * blockUser shows the dialog. Its positive button calls confirmBlockUser, and its negative button
 * only logs a cancel event. confirmBlockUser chains the repository block call, BlockUserFunction
 * and BlockChatFunction in that order. It then shows a progress dialog while the chain runs and
 * calls the caller's callback after success.
 */
package jp.bralevio.android.core.common

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred

import fg.BlockChatFunction
import fg.BlockUserFunction
import jp.bralevio.android.core.user.ChatInteractor

import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers

import ui.DialogButton

import ge.ResultMappers

import dh.ProgressTransformer

import rd.DialogSubscriber

import viewstate.SimpleDialog as SimpleDialogData

import sd.SchedulerWrapper

import tracking.Analytics
import tracking.AnalyticsEvent

@StabilityInferred(parameters = 0)
class BlockUserViewModel(
    private val chatInteractor: ChatInteractor,
    private val analytics: Analytics,
) : BaseViewModel<Unit>(Unit) {

    fun blockUser(user: User, isAfterReported: Boolean, doAfterBlocked: () -> Unit) {
        // 0 is passed as the message resource id when the block does not follow a report; Android
        // treats 0 as no resource.
        val message = if (isAfterReported) R.string.dialog_message_block_user_after_report else 0
        val positiveButton = DialogButton(
            textRes = R.string.dialog_positive_common,
            onClick = {
                confirmBlockUser(user, doAfterBlocked)
            }
        )
        val negativeButton = DialogButton(
            textRes = R.string.dialog_negative_common,
            onClick = {
                analytics.logEvent(AnalyticsEvent.BLOCK_USER_CANCEL)
            }
        )
        showSimpleDialog(
            SimpleDialogData(
                messageResId = message,
                titleResId = R.string.dialog_title_block_user,
                positiveButton = positiveButton,
                negativeButton = negativeButton,
            )
        )
    }

    @VisibleForTesting
    fun confirmBlockUser(user: User, doAfterBlocked: () -> Unit) {
        analytics.logEvent(AnalyticsEvent.BLOCK_USER_REQUEST)
        val userInteractor = chatInteractor.userInteractor
        // Each flatMap starts only after the previous step emits, so the chat step runs only once
        // the user step succeeds, and an error at any step skips the rest.
        val blockRequest = userInteractor.repository.blockUser(user.id)
            .subscribeOn(ResultMappers.IO)
            .flatMap(BlockUserFunction(0, userInteractor, user))
            .flatMap(BlockChatFunction(chatInteractor, user))
        // On success, the confirm event is logged before doAfterBlocked runs.
        val subscriber = DialogSubscriber {
            analytics.logEvent(AnalyticsEvent.BLOCK_USER_CONFIRM)
            doAfterBlocked()
        }
        // Results are delivered on the main thread while the progress dialog is shown
        ProgressTransformer(::updateProgressDialog)
            .apply(SchedulerWrapper(blockRequest, Schedulers.mainThread()))
            .subscribe(subscriber)
        // The subscription is tied to the view model so it does not outlive it.
        subscriber.disposeOnCleared()
    }
}
