/*
 * Shows a searchable, paged list of one user's followings or followers, chosen by the Args read
 * from the fragment arguments. The fragment lazily builds a FollowUsersPresenterImpl and forwards
 * first load, refresh, next-page and search events to it. The presenter answers through showItems,
 * which replaces the adapter's items. Each row is a UserActionItem whose click, action click and
 * action-button type are delegated to the presenter. The header view is an empty-state title that
 * depends on the list kind and on whether the listed user is the current user.
 */
package jp.bralevio.android.core.follow

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.logging.ArgsBundler
import com.google.gson.JsonSyntaxException
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.common.item.UserActionItem
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.custom.EmptyStateView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.FollowController
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.fastLazy
import kotlinx.android.parcel.Parcelize
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FollowUsersFragment : BaseListFragment(), FollowUsersView {

    private val repository by inject<ActionSheetStyle>()
    private val userUseCase: ImageLoader by fastLazy {
        get<ImageLoader>(named(repository.imageLoaderComponentName)) {
            parametersOf(this)
        }
    }

    /**
     * Args are read lazily, so the fragment arguments must be set before first access, and the
     * cast fails if they hold another type.
     */
    private val destination by fastLazy { ArgsBundler.readArgs(requireArguments()) as Args }
    private val presenter: FollowUsersPresenter by fastLazy {
        FollowUsersPresenterImpl(
            this,
            get<UserRepository>(),
            get<FollowController>(),
            destination.isFollowings,
            destination.userId?.let {
                // userId carries a User serialized as JSON; malformed JSON yields null, and the
                // presenter then only stops refreshing instead of loading anything.
                try {
                    gsonForRealm(false).fromJson(it, User::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
            }
        )
    }

    private val adapter = BindingAdapter({
        UserActionItem(
            imageLoader = userUseCase,
            getActionButtonType = presenter::getUserActionButtonType,
            onItemClick = presenter::onItemClick,
            onActionClick = presenter::onActionClick
        )
    })

    override fun getAdapter() = adapter

    override fun showItems(items: List<User>) {
        adapter.items = items
    }

    override fun createHeaderView(): View {
        // Example: a followings list of another user gives core_follow_following_empty_title,
        // while a followers list of the current user gives core_follow_follower_empty_title_mine.
        val titleRes = when {
            destination.isFollowings && presenter.isSelf() -> StringResources.core_follow_following_empty_title_mine
            destination.isFollowings -> StringResources.core_follow_following_empty_title
            presenter.isSelf() -> StringResources.core_follow_follower_empty_title_mine
            else -> StringResources.core_follow_follower_empty_title
        }

        return EmptyStateView(requireContext(), null, titleRes, null)
    }

    override fun getItemDecorations() = listOf(DividerDecoration(ColorRes.core_divider, 1f))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(
            if (destination.isFollowings)
                StringResources.core_follow_followings_title
            else
                StringResources.core_follow_followers_title
        )

        setupSearchBar().bindSearch(StringResources.common_search_by_nickname, 20) { query ->
            presenter.query = query
            presenter.loadPage()
        }

        presenter.loadPage()
    }

    override fun onLoadNextPage(page: Int) = presenter.loadPage(page)

    override fun onRefreshRequested() = presenter.loadPage()

    @Parcelize
    class Args(private val followings: Boolean, val userId: String?): Parcelable {

        // followings stays private and is exposed only through this getter.
        val isFollowings
            get() = followings
    }
}
