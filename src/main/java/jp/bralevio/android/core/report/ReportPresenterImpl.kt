/*
 * Holds the report form state (category, reason text and attached image URIs) for a post when one
 * is given, otherwise for the user. It pushes each change to the view. Reassigning the image list
 * re-renders four fixed slots through an observable delegate. submit opens a LINE inquiry for
 * impersonation and otherwise sends the report through the repository.
 */
package jp.bralevio.android.core.report

import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.ReportRepository
import kotlin.properties.Delegates

class ReportPresenterImpl(
    private val view: ReportView,
    private val reportInteractor: ReportRepository,
    private val user: User,
    private val post: Post?
) : ReportPresenter {

    private var category: ReportCategory = ReportCategory.UNPLEASANT_CONTENT
    private var reason: String = ""
    /**
     * Fixed at construction: POST is chosen only when post is non-null, which the post!! in
     * submitReport relies on.
     */
    private val targetType: TargetType = if (post != null) TargetType.POST else TargetType.USER

    private enum class TargetType { USER, POST }

    override var hasReason: Boolean = false

    private var imageUris: List<String> by Delegates.observable(emptyList()) { _, _, _ ->
        view.renderImageUris()
    }

    override fun loadForm() {
        val titleRes: Int
        val titleText: String
        when (targetType) {
            TargetType.USER -> {
                titleRes = StringResources.core_report_title_user
                titleText = user.biography ?: ""
            }
            TargetType.POST -> {
                titleRes = StringResources.core_report_title_post
                titleText = post?.text ?: ""
            }
        }
        view.setTitleRes(titleRes)
        view.showUser(user)
        view.setDescription(titleText)

        view.renderImageUris()
        view.showCategory(category)
    }

    override fun loadCategories() {
        view.showCategories(ReportCategory.values().toList())
    }

    override fun selectCategory(category: ReportCategory) {
        this.category = category
        view.showCategory(category)
    }

    override fun addImage(uri: String) {
        // There is no limit or duplicate check here, so a fifth URI is stored and submitted but
        // not shown, because only the first four are rendered.
        imageUris += uri
    }

    override fun deleteImage(uri: String) {
        // A listed URI is removed only after the user confirms; any other value, such as an empty
        // slot's "", opens the image picker.
        if (uri in imageUris) {
            view.errorHandler.showDialogFromResources(
                messageRes = StringResources.core_report_delete_image_dialog_message,
                onPositiveButtonClick = { imageUris -= uri },
                positiveButtonRes = StringResources.common_delete,
                negativeButtonRes = StringResources.common_cancel
            )
        } else {
            view.showImagePicker()
        }
    }

    override fun updateReason(reason: String) {
        this.reason = reason
        // Blank text such as "  " counts as no reason and disables submit.
        this.hasReason = reason.isNotBlank()
        view.setSubmitEnabled(hasReason)
    }

    override fun submit() {
        // Impersonation must not reach the API, where its apiId would throw, so it becomes a LINE
        // inquiry with the category label as topic.
        if (category.isImpersonation) {
            view.showLineInquiry(category.labelRes, reason)
        } else {
            submitReport()
        }
    }

    private fun submitReport() {
        view.showMessage(view.getString(StringResources.common_loading))
        // The loading message is hidden on success or error by doOnTerminate, and the subscription
        // is handed to the view through addDisposable.
        reportInteractor
                .run {
                    when (targetType) {
                        TargetType.USER -> reportUser(user, category, reason, imageUris)
                        TargetType.POST -> reportPost(post!!, user, category, reason, imageUris)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { view.hideProgress() }
                .subscribe(view::setResult, view::showError)
                .let(view::addDisposable)
    }

    // Always four slots; missing images are passed as empty strings.
    private fun ReportView.renderImageUris() {
        // For imageUris ["a", "b"] this yields ["a", "b", "", ""]; with six entries, only the
        // first four are passed.
        val uris = Array(4) { imageUris.getOrNull(it) ?: "" }.toList()
        showImageUris(uris)
    }
}
