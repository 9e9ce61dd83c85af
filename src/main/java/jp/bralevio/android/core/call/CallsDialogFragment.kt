/*
 * Shows a swipeable carousel of call posts in a dialog, with native ads mixed in. The posts arrive
 * as a JSON array in the fragment arguments. currentList decodes them, and onViewCreated hands
 * them to the BindingAdapter, moves to the start index and asks the base class to show ads. Item
 * binders call back into this fragment to dismiss, open a profile, join a call or open a menu.
 * Menu actions close the dialog either before navigating or once a delete or block succeeds.
 */
package jp.bralevio.android.core.call

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import interactor.PostInteractor
import interactor.UserInteractor

import jp.bralevio.android.core.base.BaseSwipeDialogFragment
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.viewmodel.BaseViewModel

import kotlin.LazyThreadSafetyMode.NONE

import kotlinx.parcelize.Parcelize

import adview.NativeAdItemBinder
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.core.ads.AdsComponent
import jp.bralevio.android.core.ads.AdsContent
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.NativeAdLoader
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import tracking.PostSource
import ui.BottomSheetMenuItem
import ui.LoginChecker
import jp.bralevio.android.core.common.RequestCode as ReportSource
import util.createGsonBuilder
import app.logging.getArgs as readArgs
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import jp.bralevio.android.core.config.CallButtonStyle as CallViewConfig
import viewconfig.PostViewConfig
import io.reactivex.android.schedulers.AndroidSchedulers

class CallsDialogFragment : BaseSwipeDialogFragment() {

    private val analytics: Analytics by inject()

    /**
     * Read on first access, and requireArguments throws when the fragment has no arguments, so
     * this must not be touched before they are set.
     */
    private val args: Args by lazy(NONE) { requireArguments().readArgs<Args>() }

    private val commonViewConfig: BottomSheetViewConfig by inject()

    private val callViewConfig: CallViewConfig by inject()

    private val userInteractor: UserInteractor by inject()

    private val postInteractor: PostInteractor by inject()

    private val adsManager: AdsManager by inject()

    /**
     * The callback gets the check key, which may be null, and shows the login-required dialog with
     * its value, or with null when there is no key.
     */
    private val loginChecker = LoginChecker(userInteractor) {
        dialog.showLoginRequired(analytics, it?.value)
    }

    private val idCardCheckNavigator: IdCardCheckNavigator by inject { parametersOf(this) }

    private val blockUserViewModel: BlockUserViewModel by viewModel()

    /**
     * The navigator, itself built with this fragment as its Koin parameter, is passed into the
     * call view model.
     */
    private val globalCallViewModel: GlobalCallViewModel by viewModel { parametersOf(idCardCheckNavigator) }

    private val imageLoader: ImageLoader by lazy(NONE) {
        // the common view config is resolved before the circle image loader
        commonViewConfig
        get<ImageLoader>(named("circle_image_loader")) { parametersOf(this) }
    }

    override val subVms: List<BaseViewModel<*>>
        get() = listOf(blockUserViewModel, globalCallViewModel)

    /**
     * Decoded from args.json on every read with no caching. Malformed JSON, or JSON that decodes
     * to null, yields an empty list instead of an exception.
     */
    override val currentList: List<Post>
        get() {
            val json = args.json
            val gson = createGsonBuilder(false).create()
            val posts: Array<Post>? = try {
                gson.fromJson(json, PostArrayTypeToken().type)
            } catch (e: JsonSyntaxException) {
                null
            }

            return posts?.toList() ?: emptyList()
        }

    /**
     * With adsIndex 3, the posts at indices 2, 3 and 4 are kept. Only those that are UserWrapper
     * add a pair, so zero to three pairs reach getContentUrl.
     */
    override fun getAdsContentUrl(adsIndex: Int): String {
        // the items right next to the ad slot supply its "ids[]" parameters
        val params = currentList
            .filterIndexed { index, _ ->
                index <= adsIndex + 1 && adsIndex - 1 <= index
            }.mapNotNull { post ->
                post as? UserWrapper
            }.map { ids ->
                "ids[]" to ids.id.toString()
            }.toTypedArray()

        return adsManager.getContentUrl(AdsContent.AdPlacement.CALL_CAROUSEL_VIEW, null, *params)
    }

    private val appAnalytics: Analytics by inject()

    /**
     * requireContext throws when the fragment is detached, so the first read must happen while it
     * is attached. AdsComponent is fetched before the loader is built, and the loader checks
     * adsManager.isEnabled through a function reference.
     */
    private val nativeAdLoader: NativeAdLoader by lazy(NONE) {
        val context = requireContext()
        get<AdsComponent>()
        NativeAdLoader(context, adsManager::isEnabled)
    }

    /**
     * Each helper returns a function rather than a binder, so the lazy imageLoader and
     * nativeAdLoader are not read while this field is initialised.
     */
    private val adapter = BindingAdapter(
        createPostAdapter(),
        createAdAdapter(),
    )

    override fun getAdapter(): BindingAdapter = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The posts are submitted before the position from args.startIndex is applied.
        adapter.submitList(currentList)
        setCurrentItem(args.startIndex)
        showAds()
    }

    private fun goProfile(post: Post) {
        val user = post.user ?: return

        // ダイアログを閉じてからプロフページを表示させる
        dismiss()
        navigator.openProfile(user.id, null)
    }

    private fun showMenu(post: Post) {
        // Nothing opens when the login check fails or when the post has no conferenceCall.
        if (!loginChecker.check(LoginCheckKey.HOME_MENU_GROUPCALL_CAROUSEL)) return
        val conferenceCall = post.conferenceCall ?: return
        // A match with the first call user offers only removal. Anyone else's call offers block
        // and report, and each choice is logged before it acts.
        if (conferenceCall.conferenceCallUsers[0].id == userInteractor.currentUser().id) {
            dialog.showBottomSheet(mapOf(BottomSheetMenuItem.POST_REMOVE to { deletePost(post) }))
        } else {
            dialog.showBottomSheet(
                mapOf(
                    BottomSheetMenuItem.PROFILE_BLOCK to {
                        analytics.log(AnalyticsEvent.SELECT_PROFILE_BLOCK)
                        blockUser(post)
                    },
                    BottomSheetMenuItem.POST_REPORT to {
                        analytics.log(AnalyticsEvent.SELECT_POST_REPORT)
                        reportPost(post)
                    },
                ),
            )
        }
    }

    private fun blockUser(post: Post) {
        val user = post.user ?: return

        // Dismissal happens in the completion callback, so the dialog stays open until the block
        // call reports back.
        blockUserViewModel.blockUser(user, false) { dismiss() }
    }

    private fun joinCall(post: Post) {
        // The view model receives dismiss, the carousel login key and the post source, so the view
        // model decides when the dialog closes.
        globalCallViewModel.onJoinGroupCallPostClick(post, true, false, this::dismiss,
            LoginCheckKey.HOME_JOIN_GROUPCALL_CAROUSEL, PostSource.CarouselView)
    }

    private fun reportPost(post: Post) {
        val user = post.user ?: return

        // ダイアログを閉じてから通報ダイアログを表示させる
        dismiss()
        navigator.openReport(user, post, ReportSource.IN_APP_REPORT)
    }

    private fun deletePost(post: Post) {
        // On success POST_DELETE is logged and the dialog closes. An error goes to showError and
        // leaves the dialog open. The subscription is handed to addDisposable rather than kept
        // here.
        val disposable = postInteractor.deletePost(post)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    analytics.log(AnalyticsEvent.POST_DELETE)
                    dismiss()
                },
                ::showError,
            )
        addDisposable(disposable)
    }

    private fun showAdMenu() {
        // One event is logged when the menu opens, and a second only when the removal item is
        // chosen, just before navigating.
        appAnalytics.log(AnalyticsEvent.TAP_ADVERTISING_REMOVE)
        dialog.showBottomSheet(
            mapOf(
                BottomSheetMenuItem.ADS_REMOVE to {
                    appAnalytics.log(AnalyticsEvent.SELECT_ADVERTISING_REMOVE)
                    navigator.openAdsRemove(null)
                },
            ),
        )
    }

    /**
     * The subclass lets Gson get the full Array<Post> type at runtime.
     */
    private class PostArrayTypeToken : TypeToken<Array<Post>>()

    /**
     * Holds the posts as one JSON string plus the carousel position to open at.
     */
    @Parcelize
    class Args(val json: String, val startIndex: Int) : Parcelable

    companion object {

        /**
         * The expression body is a lambda, so the binder, with its PostViewConfig from Koin and
         * the fragment's callbacks, is built only when the returned function runs.
         */
        private fun CallsDialogFragment.createPostAdapter() = {
            CallCarouselItemBinder(
                get<PostViewConfig>(),
                imageLoader,
                callViewConfig,
                this::dismiss,
                this::goProfile,
                this::joinCall,
                this::showMenu,
            )
        }

        /**
         * The ad binder is deferred the same way, and its close and menu actions are dismiss and
         * showAdMenu.
         */
        private fun CallsDialogFragment.createAdAdapter() = {
            NativeAdItemBinder(
                nativeAdLoader,
                this::dismiss,
                this::showAdMenu,
            )
        }
    }

}
