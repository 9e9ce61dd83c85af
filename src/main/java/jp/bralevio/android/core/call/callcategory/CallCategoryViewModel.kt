/*
 * Keeps the list of call categories, with a selected flag on each item. Starting observation loads
 * the fixed category list. Each `onSelectCategory` call rebuilds that list with a new selection.
 * Creating a group call first asks for call permissions. If they are granted, it builds a call
 * `Post` whose category comes from the selected item, sends it through `postInteractor`, and
 * closes the screen on success.
 */
package jp.bralevio.android.core.call.callcategory

import callmodel.CallCategoryItem

import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig

import extensions.orFalse

import interactor.PostInteractor
import interactor.UserInteractor

import io.reactivex.android.schedulers.AndroidSchedulers

import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.common.viewmodel.BaseViewModel

import permission.PermissionType
import permission.PermissionsChecker

import tracking.Analytics
import tracking.AnalyticsEvent

class CallCategoryViewModel(
    private val isVideo: Boolean?,
    private val callViewConfig: CallViewConfig,
    private val userInteractor: UserInteractor,
    private val analytics: Analytics,
    private val postInteractor: PostInteractor,
    private val permissionsChecker: PermissionsChecker) : BaseViewModel<CallCategoryViewModel.State>(State()) {

    override fun onBackClick() = closeScreen()

    fun onClickCreateGroupCall(topic: String) {
        // A null `isVideo` counts as false, so voice-call permissions are requested. If permission
        // is denied, nothing happens.
        permissionsChecker.checkPermissions(PermissionType.forCall(isVideo.orFalse())) { granted ->
            if (granted) createGroupCall(topic)
        }
    }

    private fun createGroupCall(
            topic: String) {
        // A null `isVideo` gives "voice" here too.
        val callType = if (isVideo == true) "vdo" else "voice"
        // Takes the first selected item's label in lowercase, for example "SOCIAL" becomes
        // "social". It is null if nothing is selected or if the items have not loaded yet.
        val category = _state.value.items.firstOrNull { it.selected }?.label?.lowercase()
        val user = userInteractor.getCurrentUser()
        val call = ConferenceCall()
        call.callType = callType
        call.active = true
        call.category = category
        val post = Post(topic = topic, type = "call", user = user, call = call)

        analytics.logEvent(AnalyticsEvent.CREATE_GROUP_CALL)

        // The result is handled on the main thread. Success closes the screen and an error goes to
        // `fail`. The subscription is disposed when the view model is cleared.
        postInteractor.createPost(post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ closeScreen() }, ::fail).disposeOnCleared()
    }

    fun onSelectCategory(categorySelected: String) {
        // Every item is rebuilt, and only items whose label equals the argument end up selected.
        // An unknown label leaves none selected.
        _state.value = _state.value.copy(items = _state.value.items.map {
            CallCategoryItem(it.titleRes, it.label == categorySelected, it.label, it.iconRes)
        })
    }

    override fun onViewStartObserving() {
        // Replaces any earlier selection with a fresh list, so each call selects SOCIAL again.
        _state.value = _state.value.copy(items = callCategories)
    }

    /**
     * The getter builds a new list on every access, with SOCIAL preselected.
     */
    private val callCategories: List<CallCategoryItem>
        get() {
            return listOf(
                    CallCategoryItem(R.string.category_social, true, "SOCIAL", null),
                    CallCategoryItem(R.string.category_alcohol, false, "BEVERAGE", null),
                    CallCategoryItem(R.string.category_career, false, "CAREER", null),
                    CallCategoryItem(R.string.category_anime, false, "ANIME", null),
                    CallCategoryItem(R.string.category_movies, false, "CINEMA", null),
                    CallCategoryItem(R.string.category_romance, false, "ROMANCE", null)
            )
        }

    data class State(val items: List<CallCategoryItem> = emptyList(), val topic: String? = null)
}
