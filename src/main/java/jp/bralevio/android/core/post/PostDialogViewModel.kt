/*
 * Holds the post dialog's state. Text changes update a length counter. A post click logs
 * analytics, checks the text, hands it to PostManager and signals that the dialog should close.
 * Results reach the UI as one-shot Event values in State.
 */
package jp.bralevio.android.core.post

import androidx.compose.runtime.internal.StabilityInferred

import jp.bralevio.android.core.model.Post
import jp.bralevio.common.viewmodel.BaseViewModel

import jp.bralevio.android.core.common.BanWordChecker

import resource.StringSource

import tracking.Analytics
import tracking.AnalyticsEvent

import viewstate.CommonState
import jp.bralevio.common.viewmodel.Event

class PostDialogViewModel internal constructor(
    stringSource: StringSource,
    private val postManager: PostManager,
    private val analytics: Analytics,
    private val banWordChecker: BanWordChecker,
) : BaseViewModel<PostDialogViewModel.State>(State(), CommonState(title = stringSource.getString(R.string.core_text_dialog_post_dialog_message))) {

    /**
     * Analytics is logged before validation, so blank or rejected clicks are counted too. Only
     * passing text is sent, and toPost is forwarded as given, possibly null.
     */
    fun onPostButtonClick(postText: String, toPost: Post?) {
        analytics.logEvent(AnalyticsEvent.POST_BUTTON_CLICK)
        if (!canPost(postText)) return
        val post = Post().apply { text = postText }
        postManager.sendPost(post, toPost)
        _state.value = _state.value.copy(dismissDialog = Event(Unit))
    }

    fun onTextChange(text: String) {
        // The counter shows the raw length over the limit, so 12 characters gives "12/200". The
        // length is not capped, and the post button event fires on every change.
        val count = "/$MAX_LENGTH_EDIT_POST"
        _state.value = _state.value.copy(enablePostButton = Event(Unit), counterPostText = "${text.length}$count")
    }

    /**
     * Blank text fails without an alert. Banned words fail and also raise a ban-word alert event.
     */
    private fun canPost(postText: String): Boolean = when {
        postText.isBlank() -> false
        banWordChecker.containsBanWord(postText) -> {
            _state.value = _state.value.copy(showBanWordAlert = Event(Unit))
            false
        }
        else -> true
    }

    @StabilityInferred(parameters = 0)
    data class State(
        val dismissDialog: Event<Unit>? = null,
        val showBanWordAlert: Event<Unit>? = null,
        val enablePostButton: Event<Unit>? = null,
        val counterPostText: String = "",
    )

    companion object {
        const val MAX_LENGTH_EDIT_POST = 200
    }
}
