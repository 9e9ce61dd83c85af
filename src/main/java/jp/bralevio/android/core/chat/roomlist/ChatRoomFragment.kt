/*
 * Shows the user's chat rooms in a paged list, optionally led by a promotion row. Lifecycle
 * callbacks, pull-to-refresh, paging, EventBus events and item clicks are forwarded to a presenter
 * that receives this fragment as its view. The presenter answers through the ChatRoomView methods,
 * which replace, extend or trim the adapter's mixed item list. Promotion entries always come
 * before ChatRoom objects. The empty-state view is shown only when no ChatRoom remains.
 */
package jp.bralevio.android.core.chat.roomlist

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.tbruyelle.rxpermissions2.RxPermissions
import de.greenrobot.event.EventBus
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.config.CallButtonStyle
import jp.bralevio.android.core.config.ImageLoaderFallbackSpec
import jp.bralevio.android.core.custom.EmptyStateView
import jp.bralevio.android.core.event.EventFactory
import jp.bralevio.android.core.event.ProfileUpdatedEvent
import jp.bralevio.android.core.event.RefreshEvent
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ChatRoomFragment : BaseListFragment(), ChatRoomView {

    /**
     * The fragment is passed to the presenter as a Koin parameter, so the presenter can call back
     * into the ChatRoomView methods below.
     */
    private val presenter: ChatRoomListener by inject { parametersOf(this) }
    /**
     * The adapter is built on first access, and its click callbacks go straight to the presenter.
     * The video-call button passes the room id along with the fragment's context. currentUser is
     * set once here and later replaced by the profile and EventFactory handlers.
     */
    private val adapter: ChatRoomAdapter by unsafeLazy {
        ChatRoomAdapter(idCardCheckPolicy = get(),
                        callButtonStyle = callButtonStyle,
                        imageLoader = imageLoader,
                        onLongClicked = presenter::onItemLongClick,
                        onVideoCallButtonClicked = {
                            presenter.startCall(requireContext(), it.id)
                        },
                        onIconClicked = presenter::onProfileIconClick,
                        onDeleteButtonClicked = presenter::onDeleteButtonClick,
                        onMatchCallButtonClicked = presenter::onMatchCallButtonClick).apply {
            currentUser = userRepository.currentUser
        }
    }
    private val userRepository by inject<UserRepository>()
    private val featureFlags by inject<FeatureFlags>()
    private val callButtonStyle by inject<CallButtonStyle>()
    private val imageLoaderFallbackSpec by inject<ImageLoaderFallbackSpec>()
    /**
     * The ImageLoader is chosen by the Koin qualifier named in the fallback spec and receives this
     * fragment as its parameter.
     */
    private val imageLoader by unsafeLazy {
        get<ImageLoader>(named(imageLoaderFallbackSpec.imageLoaderComponentName)) {
            parametersOf(this)
        }
    }

    override fun getAdapter(): RecyclerView.Adapter<*> = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment stays registered from onCreate to onDestroy, so events can arrive while it
        // has no view. This is why the handlers below return early when view is null.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads the list.
        presenter.refresh()
    }

    override fun onRefreshRequested() {
        presenter.refresh()
    }

    /**
     * リフレッシュイベントを受けて再読み込みする
     *
     * @param event Event
     */
    fun onEventMainThread(event: RefreshEvent) {
        presenter.refresh()
    }

    override fun onLoadNextPage(page: Int) {
        presenter.loadPage(page)
    }

    // ---------------------------------------------------------------------------------------------
    // ChatRoomView
    override fun showEmptyState() {
        // The subscription is tracked through addDisposable. The presenter is told the view is
        // ready only when the permission is granted; a denial does nothing further.
        addDisposable(RxPermissions(this)
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe { granted ->
                if (granted) presenter.onViewReady()
            })
    }

    override fun showChatRooms(newRooms: List<ChatRoom>) {
        if (view == null) return
        // This replaces the whole list. For example, with showPromotion on and three rooms, the
        // adapter holds four items with PhotoStep at index 0.
        adapter.items = promotionItems() + newRooms
        updateEmptyState()
    }

    override fun removeChatRoom(room: ChatRoom) {
        if (view == null) return
        // The room is removed by equality, which produces a new list for the adapter.
        adapter.items = adapter.items - room
        updateEmptyState()
    }

    override fun showSearchResults(newRooms: List<ChatRoom>) {
        if (view == null) return
        // Results are appended to the current items without adding promotion entries or rechecking
        // the empty state.
        adapter.items += newRooms
    }

    fun onEventMainThread(event: ProfileUpdatedEvent) {
        if (view == null) return
        adapter.currentUser = userRepository.currentUser
        presenter.refresh()
    }

    fun onEventMainThread(event: EventFactory) {
        if (view == null) return
        // This drops the user and every room, leaving only promotion items, so updateEmptyState
        // shows the empty view.
        adapter.currentUser = null
        adapter.items = promotionItems()
        updateEmptyState()
    }

    private fun updateEmptyState() {
        // Only ChatRoom items count, so a list holding just PhotoStep still shows the empty view.
        val hasItems = adapter.items.any { it is ChatRoom }
        if (hasItems) {
            hideEmptyView()
        } else {
            showEmptyView()
        }
    }

    private fun promotionItems(): List<Any> {
        return if (featureFlags.showPromotion) {
            listOf(PhotoStep)
        } else {
            emptyList()
        }
    }

    override fun showUnreadCount(count: Int) {
        AlertDialog.Builder(requireContext()).apply {
            setMessage(count)
            setPositiveButton(StringResources.common_gotit, null)
        }.show()
    }

    override fun createHeaderView(): View {
        return EmptyStateView(requireContext(),
                              imageLoaderFallbackSpec.placeholderResId,
                              StringResources.core_empty_chat_room_title,
                              StringResources.core_empty_chat_room_description)
    }

    override fun getItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOf(object : DividerDecoration(ColorRes.core_divider, 1f, 10f, 10f) {
            override fun shouldDrawDivider(position: Int): Boolean {
                // When the promotion is on, position 0 is the PhotoStep row and gets no divider.
                // For example, with one promotion row and two rooms, only positions 1 and 2 are
                // passed to the base rule.
                return if (featureFlags.showPromotion && position == 0) {
                    false
                } else super.shouldDrawDivider(position)
            }
        })
    }
}
