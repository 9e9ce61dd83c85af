package jp.bralevio.android.core.followrequest

import android.os.Bundle
import android.view.View
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.common.item.UserActionItem
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.custom.EmptyStateView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.lazyValue
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FollowRequestsFragment : BaseListFragment(), FollowRequestsView {

    private val repository: ActionSheetStyle by inject()
    private val utils: ImageLoader by lazyValue {
        get<ImageLoader>(named(repository.imageLoaderComponentName)) { parametersOf(this) }
    }
    /**
     * Built eagerly with this fragment as its view, so it lives exactly as long as the fragment
     * instance.
     */
    private val presenter = FollowRequestsPresenter(
        view = this,
        userInteractor = get(),
        appAnalytics = get(),
        profile = get()
    )

    /**
     * Every row shares the presenter's callbacks; the accept/reject predicate is read through the
     * presenter, so rows follow its current flags.
     */
    override fun getAdapter(): BindingAdapter = adapter

    private val adapter = BindingAdapter {
        UserActionItem(
            imageLoader = utils,
            isAcceptRejectVisible = presenter.unflaggedPredicate,
            getActionButtonType = presenter::getUserActionButtonType,
            onItemClick = presenter::onItemClick,
            onActionClick = presenter::onActionClick,
            onAcceptClick = presenter::onAcceptClick,
            onRejectClick = presenter::onRejectClick
        )
    }

    override fun showUsers(items: List<User>) {
        // Presenter callbacks can arrive after the view is destroyed; updating the adapter then
        // would touch a dead list.
        if (view == null) return
        adapter.items = items
    }

    override fun createHeaderView() = EmptyStateView(
        requireContext(),
        null,
        StringResources.core_follow_request_empty_title,
        null
    )

    override fun getItemDecorations() = listOf(
        DividerDecoration(ColorRes.core_divider, 1f)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No page number means the first page, so a fresh view always starts from the top.
        presenter.loadPage()
    }

    override fun onLoadNextPage(page: Int) {
        presenter.loadPage(page)
    }

    override fun onRefreshRequested() {
        // Refresh reloads from the first page, which clears the cursor and the accept/reject
        // flags.
        presenter.loadPage()
    }
}
