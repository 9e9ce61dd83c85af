/*
 * Drives a paged footprint list, either the viewer's own (isSelf) or another view, and publishes
 * it as State. Loads go through loadItems into the private items list. Every change to that list
 * then passes through showItems, which rebuilds the header and the displayed list with ad slots
 * and emits a new State. onViewStartObserving wires the follow-state and user-change listeners and
 * triggers the first refresh, so it must run before anything is shown. The row action deletes a
 * footprint on the viewer's own list and toggles follow otherwise.
 */
package jp.bralevio.android.core.notification.footprint

import adlist.AdItemInserter
import adslot.AdStateViewTypeMap
import adslot.insertAdSlotItems
import androidx.lifecycle.viewModelScope
import feature.FeatureConfig
import feature.FeatureToggle
import header.HeaderItem
import interactor.UserInteractor
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdPlacement
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.adsSlotFrequency
import jp.bralevio.android.core.ads.getAdsForContentUrl
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.Footprint
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowViewModel
import jp.bralevio.common.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.DialogButton
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import actionbutton.ActionButtonItem
import ui.DialogManager
import ui.LoginChecker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FootprintViewModel(
    val followViewModel: FollowViewModel,
    private val navigator: Navigator,
    private val dialog: DialogManager,
    private val userInteractor: UserInteractor,
    private val featureConfig: FeatureConfig,
    private val adsManager: AdsManager,
    private val isSelf: Boolean,
    private val analytics: Analytics,
    private val featureToggle: FeatureToggle,
    private val loginChecker: LoginChecker
) : BaseViewModel<FootprintViewModel.State>(State()) {
    /**
     * items mixes Footprint rows with ad slot entries, so readers filter by type. shouldShowEmpty
     * is true exactly when that mixed list is empty.
     */
    data class State(
        val items: List<Any> = listOf(),
        val shouldShowEmpty: Boolean = false,
        val headerItem: HeaderItem? = null
    )

    /**
     * Zero-based page of the last request. It is reset by a refresh and advanced by each
     * load-more.
     */
    private var page = 0
    /**
     * Header click handler. A logged-out user is asked to log in under the NOTIFICATION_VIP key. A
     * logged-in user is logged to analytics and sent to the VIP screen.
     */
    private val headerVipPromote = HeaderItem {
        // 未ログインの場合はログインを促す
        if (!loginChecker.isLoggedIn()) {
            loginChecker.requestLogin(LoginCheckKey.NOTIFICATION_VIP)
        } else {
            analytics.log(AnalyticsEvent.NOTIFICATION_VIP_HEADER_CLICK)
            navigator.navigateToVip(null)
        }
    }

    /**
     * On the viewer's own list every row gets the same delete button. Otherwise the button is
     * built from the row's user. The non-null assertion relies on loadItems dropping footprints
     * without a user.
     */
    fun getButtonItem(footprint: Footprint) = if (isSelf) {
        ActionButtonItem(
            textRes = R.string.dialog_delete_button,
            textColorRes = 2131099886,
            iconRes = R.drawable.ic_cancel_small,
            iconTintRes = 2131099886,
            backgroundColorRes = 2131099909,
            borderColorRes = 2131099886
        )
    } else ActionButtonItem.from(footprint.user!!)

    fun onRefresh() {
        loadItems(true)
    }

    fun onLoadMore() {
        loadItems(false)
    }

    fun onItemClick(footprint: Footprint) {
        val user = footprint.user
        if (user != null)
            navigator.navigateToProfile(user.id, null)
    }

    /**
     * Same isSelf split as getButtonItem, so the button shown and the action taken always match.
     */
    fun onItemActionClick(footprint: Footprint) {
        if (isSelf) onFootprintDeleteClick(footprint)
        else toggleFollow(footprint.user!!)
    }

    /**
     * Only VIP users reach deletion, and only after confirming the dialog. Non-VIP users get an
     * analytics event and a VIP promotion instead, and nothing is deleted.
     */
    private fun onFootprintDeleteClick(footprint: Footprint) {
        // VIPの場合メッセージ表示
        if (userInteractor.me.vip) {
            dialog.showDialog(
                titleRes = R.string.dialog_delete_title,
                positiveButton = DialogButton(R.string.dialog_delete_button) {
                    deleteFootprint(footprint)
                },
                negativeButton = DialogButton(R.string.common_cancel)
            )
        } else {
            // 非VIPの場合
            analytics.log(AnalyticsEvent.FOOTPRINT_DELETE_CLICK)
            dialog.showVipPromotion(analytics, AnalyticsEvent.FOOTPRINT_DELETE_VIP_PROMOTION)
        }
    }

    private fun deleteFootprint(footprint: Footprint) {
        val user = footprint.user!!
        val completable = userInteractor.repository.deleteFootprint(user.id, footprint.id)
            .subscribeOn(Schedulers.io())
        // When the delete completes, the footprint is removed from items and the list is rebuilt.
        // Removal compares by equality, so an absent footprint leaves items unchanged.
        completable.observeOn(AndroidSchedulers.mainThread()).subscribe({
            items = items - footprint
            showItems()
        }, ::fail).disposeOnCleared()
    }

    private fun toggleFollow(user: User) {
        followViewModel.onFollowClick(user)
    }

    override fun onViewStartObserving() {
        followViewModel.state
            .onEach {
                // The follow state is shared with FollowViewModel. Marking hasBeenHandled ensures
                // each status update triggers only one rebuild, even if the state is collected
                // again.
                val statusUpdate = it.statusUpdate
                if (statusUpdate != null) {
                    // 未処理のイベントのみ反映する
                    val content = if (statusUpdate.hasBeenHandled) {
                        null
                    } else {
                        statusUpdate.hasBeenHandled = true
                        statusUpdate.content
                    }
                    if (content != null) showItems()
                }
            }
            .launchIn(viewModelScope)

        val userChanges = userInteractor.userChanges.observeOn(AndroidSchedulers.mainThread())
        // Any emission of userChanges clears the list, so a different or logged-out user never
        // sees stale footprints.
        userChanges.subscribe { showEmptyItems() }.disposeOnCleared()

        // Refresh runs first. The header call right after sees items still empty, but its outcome
        // does not depend on items.
        onRefresh()
        showHeaderItem()
    }

    private fun loadItems(isRefresh: Boolean) {
        // ログインしていない場合は実行しない
        if (userInteractor.currentUser == null) {
            showEmptyItems()
            return
        }

        // For example, three load-mores after a refresh request pages 0, 1, 2 and 3.
        page = if (isRefresh) 0 else page + 1

        // Pages hold 50 entries. Only the viewer's own list passes the "visiting" filter.
        val single = userInteractor.repository.getFootprints(
            page,
            50,
            if (isSelf) "visiting" else null
        )
        withRefreshing(
            single.map { response -> response.footprints }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ).subscribe(
            {
                val currentItems = if (isRefresh) listOf() else items
                // Footprints whose user is null or has id 0 are dropped. This keeps the user
                // non-null assertions elsewhere from failing. On refresh the previous rows are
                // discarded.
                items = (currentItems + it.filterNot { it.user == null || it.user!!.id == 0L })
                showItems()
            },
            ::fail
        ).disposeOnCleared()
    }

    private fun showEmptyItems() {
        items = listOf()
        showItems()
    }

    /**
     * Source of truth for the loaded footprints. The State items are always derived from it by
     * showItems.
     */
    private var items = listOf<Footprint>()

    private fun showHeaderItem() {
        val isVip = userInteractor.currentUser?.vip ?: false
        // The two clauses together reduce to non-VIP and isSelf, since item count cancels out. A
        // non-VIP user viewing their own footprints always gets the promotion header. A missing
        // user counts as non-VIP.
        val isShow = items.isNotEmpty() && !isVip && isSelf || items.isEmpty() && !isVip && isSelf
        if (isShow)
            _state.value = _state.value.copy(
                headerItem = headerVipPromote
            )
        else
            _state.value = _state.value.copy(
                headerItem = null
            )
    }

    private fun showItems() {
        showHeaderItem()
        val list: List<Any>

        // Ad slots are inserted only when there are at least two footprints. A single footprint is
        // shown alone, and an empty list stays empty.
        if (items.size >= 2) {
            list = AdItemInserter.insertAdSlotItemIndices(
                insertAdSlotItems(items, adsManager, 8, 6),
                adsManager.adsSlotFrequency,
                2
            )
        } else if (items.isEmpty()) {
            list = listOf()
        } else {
            list = items
        }

        _state.value = _state.value.copy(
            items = list,
            shouldShowEmpty = list.isEmpty()
        )
    }

    val isContentMappingEnabled: Boolean
        get() = featureToggle.contentMapping().isEnabled

    fun getAdsContentUrl(adsIndex: Int): String {
        // The ad placement depends on whose footprints are listed.
        val placement =
            if (isSelf) AdPlacement.MY_FOOTPRINTS_TIMELINE else AdPlacement.FOOTPRINTS_TIMELINE
        // Sends the ids of footprints within three positions of the ad. For adsIndex 10 these are
        // the footprints at indices 7 to 13; ad entries in that window are skipped.
        return adsManager.getAdsForContentUrl(
            placement,
            null,
            *_state.value.items
                .filterIndexed { index, _ -> index <= adsIndex + 3 && adsIndex - 3 <= index }
                .filterIsInstance<Footprint>()
                .map { Pair("user_ids[]", it.id.toString()) }
                .toTypedArray()
        )
    }

    // 広告スロットのindex一覧を返す
    val nativeAdsIndexOfAdSlot: List<Int>
        // Reads the last emitted State, so this is empty until showItems has inserted ad slots.
        get() = _state.value.items
            .filterIsInstance<AdStateViewTypeMap>()
            .map { it.index }
}
