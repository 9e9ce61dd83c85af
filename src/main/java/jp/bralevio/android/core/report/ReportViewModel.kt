/*
 * Drives a report screen for either a user or a post. `init` stores the target and fills the
 * title, description, category and thumbnail state. User actions then update the category, reason
 * and attached images, each one copying a new `State` into `_state`. On send, impersonation reports go
 * to `reporter` and analytics, and all other reports go through `reportInteractor` behind a
 * progress dialog. `init` must run first, because the report type is derived from whether a post
 * was stored.
 */
package jp.bralevio.android.core.report

import androidx.annotation.StringRes
import ui.DialogButton
import category.ReportReason
import app.util.date.TimeFormatter
import jp.bralevio.android.core.user.ReportRepository as ReportInteractor
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.Dialog
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.Event
import jp.bralevio.common.viewmodel.ProgressDialog as ProgressDialogState
import viewstate.CommonState as ViewState
import kotlin.properties.Delegates
import resource.StringSource
import tracking.Analytics
import tracking.AnalyticsEvent
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class ReportViewModel(
    stringSource: StringSource,
    private val analytics: Analytics,
    private val dialog: Dialog,
    private val reportInteractor: ReportInteractor,
    private val reporter: Reporter
) : BaseViewModel<ReportViewModel.State>(
    initialState = State(),
    initialCommonState = ViewState(
        title = stringSource.getString(R.string.F2)
    )
) {
    /**
     * Mirrors `enableSaveMenuItem` and becomes true only when `onReasonChanges` gets a non-blank
     * reason, so "  " keeps it false.
     */
    var isSaveEnabled = false
    private var selectedCategory: ReportCategory = ReportCategory.UNPLEASANT_CONTENT
    private var reason: String = ""
    /**
     * Every reassignment, including `+=` and `-=`, which build new lists, fires
     * `updateImageAttachments`, so the state slots follow the list.
     */
    private var imageUris: List<String> by Delegates.observable(emptyList<String>()) { _, _, _ ->
        updateImageAttachments()
    }

    /**
     * Read fresh from state each time: a non-null post means POST, so `init` must write post
     * before anything reads this.
     */
    private val type: ReportType
        get() = when (_state.value.post) {
            null -> ReportType.USER
            else -> ReportType.POST
        }

    private enum class ReportType { USER, POST }

    data class State(
        val setImagesThumbnail: Event<Post>? = null,
        val showImageChooser: Event<Unit>? = null,
        val showCategorySelectPopup: Event<List<ReportCategory>>? = null,
        val imageUriItems: List<String> = emptyList(),
        val enableSaveMenuItem: Boolean = false,
        @StringRes val contentTitleId: Int = 0,
        val user: User? = null,
        val post: Post? = null,
        val description: String? = null,
        val reportCategory: ReportCategory? = null,
        val time: CharSequence? = null
    )

    /**
     * Shows progress, then picks the interactor call by type. On success it marks the result OK
     * and closes the screen, and errors go to `fail`. The subscription is handed to
     * `disposeOnCleared` so it ends with the view model.
     */
    private fun reportToServer() {
        updateProgressDialog(ProgressDialogState.Shown(R.string.l2))
        val user = _state.value.user
        val post = _state.value.post
        /**
         * A post report needs both post and user, so a post with a null user falls to the else
         * branch built from a `Throwable`.
         */
        val request = when {
            type == ReportType.USER && user != null -> {
                reportInteractor.reportUser(user, selectedCategory, reason, imageUris)
            }
            type == ReportType.POST && post != null && user != null -> {
                reportInteractor.reportPost(post, user, selectedCategory, reason, imageUris)
            }
            else -> Completable.error(Throwable("Failed to execute: User and Post are null"))
        }
        val disposable = request
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { updateProgressDialog(ProgressDialogState.Hidden) }
            .subscribe({
                setResultOk()
                closeScreen()
            }, ::fail)
        disposeOnCleared(disposable)
    }

    // Always exposes four attachment slots, empty ones as "".
    internal fun updateImageAttachments() {
        // With URIs a and b the slots become [a, b, "", ""], and URIs past index 3 get no slot.
        val list = Array(4) { i ->
            imageUris.getOrNull(i) ?: ""
        }.toList()
        _state.value = _state.value.copy(imageUriItems = list)
    }

    fun init(user: User?, post: Post?) {
        // Post is written first so that `type` reads correctly in the `when` below.
        _state.value = _state.value.copy(user = user, post = post)

        val (contentTitleId, description) = when (type) {
            ReportType.USER -> R.string.P5 to (user?.biography ?: "")
            ReportType.POST -> R.string.O5 to (post?.text ?: "")
        }

        // The category shown starts as UNPLEASANT_CONTENT until `onCategorySelected` runs, and a
        // missing biography or text becomes "".
        _state.value = _state.value.copy(
            contentTitleId = contentTitleId,
            description = description,
            user = user,
            reportCategory = selectedCategory
        )

        updateImageAttachments()

        // Only post reports get a thumbnail event and a formatted creation time.
        if (type == ReportType.POST && post != null) {
            _state.value = _state.value.copy(
                setImagesThumbnail = Event(post),
                time = TimeFormatter.relativeTimeFromSeconds(post.createdAt)
            )
        }
    }

    fun onCategoryClick() {
        _state.value = _state.value.copy(
            showCategorySelectPopup = Event(ReportCategory.values().toList())
        )
    }

    fun onCategorySelected(category: ReportCategory) {
        selectedCategory = category
        _state.value = _state.value.copy(reportCategory = category)
    }

    fun onImageAttached(uri: String) {
        imageUris += uri
    }

    fun onImageAttachmentClick(uri: String) {
        // Tapping an attached URI opens a confirmation dialog whose negative button removes it. An
        // empty slot's "" is not in the list, so tapping it opens the chooser.
        if (imageUris.contains(uri)) {
            dialog.show(
                messageId = R.string.L5,
                negativeClick = DialogButton(R.string.b2, onClick = { imageUris -= uri }),
                positiveClick = DialogButton(R.string.S1)
            )
        } else {
            _state.value = _state.value.copy(showImageChooser = Event(Unit))
        }
    }

    fun onReasonChanges(reason: String) {
        this.reason = reason
        this.isSaveEnabled = reason.isNotBlank()
        _state.value = _state.value.copy(enableSaveMenuItem = this.isSaveEnabled)
    }

    fun onSendClick() {
        // Impersonation reports, which the API does not take, bypass the interactor: they go to `reporter` with 0 and the user
        // id, which is null without a user, and are tracked. The screen stays open and no progress
        // dialog appears.
        if (selectedCategory.isImpersonation) {
            val reportCategory = selectedCategory.labelRes
            val reportReason = reason
            val user = _state.value.user
            reporter.sendReport(reportCategory, 0, reportReason, user?.id)
            analytics.track(
                AnalyticsEvent.report(
                    ReportReason.fromCode(reportCategory)
                )
            )
        } else {
            reportToServer()
        }
    }
}
