/*
 * Shows a user's profile as a paged list, hands loading and actions to a ProfileState presenter,
 * and renders whatever list the presenter passes back through showPosts. A three-slot
 * BindingAdapter builds its view holders from injected factories, which share the same presenter,
 * image loader and settings objects. Loading starts when the view is created, restarts at page 0
 * on refresh and continues page by page through onLoadNextPage. EventBus callbacks, an Rx
 * post-event stream and activity results also trigger presenter calls. The fragment registers with
 * EventBus in onCreate, and in onDestroy it unregisters and disposes its subscription.
 */
package jp.bralevio.android.core.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.logging.getArgs
import app.logging.putArgs
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.slot.AdSlotHolder
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.common.PostActionPresenter
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.config.ProfileViewFactory
import jp.bralevio.android.core.config.TimelineAdapterFactory
import jp.bralevio.android.core.custom.PostReplyPopup
import jp.bralevio.android.core.event.EventFactory
import jp.bralevio.android.core.event.ProfileUpdatedEvent
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.post.PostDialog
import jp.bralevio.android.core.post.PostSubmitter
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.utils.toJson
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.setMenuItemClick
import jp.bralevio.android.utils.view.unsafeLazy
import kotlinx.android.parcel.Parcelize
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ProfileFragment : BaseListFragment(), DismissableView {

    private val profileRepo by inject<ActionSheetStyle> { parametersOf(this@ProfileFragment) }
    private val userRepo by inject<TimelineAdapterFactory>()
    private val menuHelper by inject<ProfileViewFactory>()
    private val postRepo by inject<PostSubmitter>()
    private val feedRepo by inject<FeatureFlags>()
    private val postUtils by unsafeLazy {
        // The image loader is looked up by the qualifier name that profileRepo supplies, so the
        // first access to postUtils also resolves profileRepo.
        get<ImageLoader>(named(profileRepo.imageLoaderComponentName)) { parametersOf(this@ProfileFragment) }
    }
    private val idCardChecker by inject<IdCardCheckPresenter> { parametersOf(this@ProfileFragment) }
    /**
     * requireArguments throws if no arguments were set; newInstance is the shown way of setting
     * them.
     */
    private val args by unsafeLazy { requireArguments().getArgs<Args>() }

    private var disposable: Disposable? = null

    /**
     * These lambdas run only when the adapter creates view holders. They read presenter and
     * commonSettings, which are declared further down, so they must not be invoked during
     * construction, before those delegates exist.
     */
    private val adapter = BindingAdapter(
        {
            menuHelper.createProfileViewHolder(profileRepo, postUtils, feedRepo, presenter)
        },
        {
            userRepo.createViewHolder(
                profileRepo, postUtils, feedRepo, presenter, commonSettings, get()
            )
        },
        {
            AdSlotHolder(getAdLoader2())
        }
    )

    override fun getAdapter(): BindingAdapter {
        return adapter
    }

    /**
     * Built on first access from the userId and ownProfile in args, so it can only be created once
     * the fragment has its Args bundle.
     */
    private val presenter: ProfileView by unsafeLazy {
        ProfileState(
            this,
            get(), get(),
            get { parametersOf(this@ProfileFragment) },
            get { parametersOf(this@ProfileFragment, requireActivity()) },
            get(), get(), get(), get(),
            postRepo, args.ownProfile, args.userId,
            commonSettings, get()
        )
    }

    private val commonSettings by inject<PostActionPresenter> {
        parametersOf(this@ProfileFragment, requireActivity(), false)
    }

    //region common fragment behaviour
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The options menu and the screen-open event apply only to another user's profile. The
        // event is skipped when the fragment is recreated from saved state, so a rotation is not
        // counted as a second open.
        setHasOptionsMenu(!args.ownProfile)
        if (savedInstanceState == null && !args.ownProfile) {
            analytics.trackScreen("user_profile_open")
        }
    }

    override fun onRefreshRequested() {
        // A refresh restarts paging from the first page.
        presenter.loadPage(page = 0)
    }

    override fun onPostClick(post: Post) {
        val fragment = PostDialog()
        val args = PostDialog.Args(toPostJson = post.toJson())
        fragment.arguments = Bundle().apply { putArgs(args) }
        // commitAllowingStateLoss lets the dialog be added even after state was saved, at the cost
        // that it may not come back after recreation.
        childFragmentManager.beginTransaction().add(fragment, PostDialog::class.java.name).commitAllowingStateLoss()
    }

    override fun onPostsEmpty() {
        idCardChecker.loadStatusAndOpen(requireActivity())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds one always-visible item with a placeholder icon and forwards its click to the
        // presenter.
        menu.add("menu").apply {
            icon = menuHelper.getPlaceholderDrawable(requireContext())
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setMenuItemClick(presenter::onProfileMenuClick)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observePostEvents()
        presenter.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the subscription made in observePostEvents and clears the field so it is not
        // disposed twice.
        disposable?.dispose()
        disposable = null
    }
    //endregion

    //region dismissable view
    override fun showDismissHint() {
        requireActivity().setTitle(R.string.core_profile)
    }

    override fun dismiss() {
        // Dismissing closes the whole hosting activity, not just this fragment.
        requireActivity().finish()
    }
    //endregion

    //region implementation
    override fun onLoadNextPage(page: Int) {
        presenter.loadPage(page)
    }

    override fun onPostMenuClick(post: Post, fromView: View) {
        // No popup is shown once the view is gone. The callbacks mark the post as liked or saved
        // with the flag set to true.
        view ?: return
        PostReplyPopup(
            requireContext(),
            get(),
            get(),
            postUtils,
            { presenter.setPostLiked(it, true) },
            { presenter.setPostSaved(it, true) }
        ).showReplyPopup(post, fromView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val m = RequestCode.IN_APP_REPORT.code
        // Only a successful in-app report result notifies the presenter. Other request codes and
        // cancelled results go only to the base class.
        if (requestCode == m && resultCode == Activity.RESULT_OK) {
            presenter.onReportSubmitted()
        }
    }

    override fun showPosts(list: List<Any>) {
        view ?: return
        // Replaces the adapter's whole item list, and does nothing when no view exists.
        adapter.items = list
    }

    @Parcelize
    class Args(val userId: Long?, val ownProfile: Boolean) : Parcelable

    companion object {
        fun newInstance(userId: Long?) = ProfileFragment().apply {
            // newInstance always opens someone else's profile (ownProfile is false), and userId
            // may be null.
            arguments = Bundle().apply { putArgs(Args(userId, false)) }
        }
    }

    /**
     * greenrobot EventBus finds onEventMainThread handlers by their name after register in
     * onCreate and calls them on the main thread.
     */
    fun onEventMainThread(event: ProfileUpdatedEvent) {
        presenter.onProfileUpdated()
    }

    /**
     * Reloads the first page when a post was created, otherwise refreshes the shown posts.
     */
    private fun observePostEvents() {
        disposable = postRepo.eventSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val event = it
                if(event is PostSubmitter.PostEvent.PostCreatedEvent) {
                    presenter.loadPage(0)
                } else{
                    presenter.onPostsRefreshed()
                }
            }
    }

    fun onEventMainThread(event: EventFactory) {
        presenter.onEventChanged()
    }
    //endregion
}
