/*
 * Shows a swipeable dialog of users, parsed from a JSON string in the fragment arguments, mixed
 * with native ads through a BindingAdapter built from a user factory and an ad factory. When the
 * view is created it submits the parsed list, jumps to the requested index and starts ads.
 * Callbacks on user items lead to profile, chat, block and report actions, and each action closes
 * the dialog either before it runs or once it completes. Collaborators are resolved lazily from
 * the activity scope. The arguments and the ad loader call requireArguments and requireContext, so
 * reading them before the fragment has arguments or a context throws.
 */
package jp.bralevio.android.core.common

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import eh.UserItemConfig
import interactor.UserInteractor
import jp.bralevio.android.core.utils.gsonForRealm
import app.logging.ArgsBundler as IntentArgs
import jp.bralevio.android.core.ads.AdsComponent
import jp.bralevio.android.core.ads.AdsLoaderState
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.AdPlacement
import jp.bralevio.android.core.base.BaseSwipeDialogFragment
import jp.bralevio.android.core.chat.ChatStartViewModel
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.android.core.utils.ImageLoader
import ui.BottomSheetMenuItem
import jp.bralevio.android.core.common.RequestCode as ReportSource
import nf.InterestItemFactory
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey
import ue.NativeAdItemFactory
import com.google.gson.JsonSyntaxException
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class UserWrappersDialogFragment : BaseSwipeDialogFragment() {

    private val analytics: Analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Analytics>()
    }
    private val adsManager: AdsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AdsManager>()
    }

    override val vm: ChatStartViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ChatStartViewModel>()
    }
    /**
     * Resolved the same way as analytics; only the ad menu and its remove-ads entry log through
     * this one.
     */
    private val appAnalytics: Analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Analytics>()
    }
    private val userInteractor: UserInteractor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<UserInteractor>()
    }
    /**
     * Throws if the fragment was created without an arguments bundle.
     */
    private val args: Args by lazy(LazyThreadSafetyMode.NONE) {
        IntentArgs.fromBundle(requireArguments()) as Args
    }
    private val commonViewConfig: BottomSheetViewConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BottomSheetViewConfig>()
    }
    private val imageLoader: ImageLoader by lazy(LazyThreadSafetyMode.NONE) {
        // forces the view config to be resolved before the loader
        commonViewConfig
        // The named qualifier selects one particular ImageLoader binding rather than an
        // unqualified one.
        val qualifier = named("circle_image_loader")
        get<ImageLoader>(qualifier) { parametersOf(this) }
    }

    /**
     * Each lambda builds its factory only when the adapter invokes it, so scope lookups and the
     * lazy loaders run at that point.
     */
    override val adapter: BindingAdapter = BindingAdapter(
        { createUserAdapter() },
        { createAdsAdapter() }
    )

    /**
     * Exposes the block-user view model that blockUser drives, alongside vm itself.
     */
    override val subVms: List<BaseViewModel<*>>
        get() = listOf(vm.blockUserViewModel)

    /**
     * Parses the JSON again on every read, including each ad URL request. Malformed JSON or a null
     * result gives an empty list instead of an error, so "[]" and broken input look the same
     * downstream.
     */
    override val currentList: List<Any>
        get() {
            val json = args.wrappersJson
            val gson = gsonForRealm(false)
            val wrappers = try {
                gson.fromJson<Array<UserWrapper>>(json, UserWrapperListTypeToken().type)
            } catch (e: JsonSyntaxException) {
                null
            }
            return wrappers?.toList() ?: emptyList()
        }

    /**
     * Sends the ids of the users around the ad slot. For adsIndex 5, list positions 4, 5 and 6 are
     * kept, entries that are not UserWrapper (such as ads) are dropped, and each remaining user
     * becomes an "ids[]" pair.
     */
    override fun getAdsContentUrl(adsIndex: Int): String {
        return adsManager.getContentUrl(
            AdPlacement.HIMANOW_CAROUSEL_VIEW,
            userInteractor.userStore.findCurrentUser()?.id.toString(),
            *currentList.filterIndexed { index, _ -> index in adsIndex-1 ..adsIndex+1 }.filterIsInstance<UserWrapper>().map {
                "ids[]" to it.id.toString()
            }.toTypedArray()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is submitted before the index is set, so the target page can exist when the
        // dialog scrolls to it.
        adapter.submitList(currentList)
        setCurrentItem(index = args.currentIndex)
        showAds()
    }

    /**
     * Each menu entry logs its tap before running the action for the user shown in that item.
     */
    private fun showMenu(
        userWrapper: UserWrapper,
    ) {
        dialog.showBottomSheetMenu(
            mapOf(
                BottomSheetMenuItem.PROFILE_BLOCK to {
                    analytics.logEvent(AnalyticsEvent.USER_MENU_BLOCK_TAP)
                    blockUser(userWrapper)
                },
                BottomSheetMenuItem.PROFILE_REPORT to {
                    analytics.logEvent(AnalyticsEvent.USER_MENU_REPORT_TAP)
                    reportUser(userWrapper)
                },
            )
        )
    }

    private fun showAdMenu(
    ) {
        appAnalytics.logEvent(AnalyticsEvent.AD_MENU_TAP)
        dialog.showBottomSheetMenu(
            mapOf(
                BottomSheetMenuItem.ADS_REMOVE to {
                    appAnalytics.logEvent(AnalyticsEvent.AD_MENU_REMOVE_ADS_TAP)
                    navigator.openAdsRemoval(null)
                },
            )
        )
    }

    private fun reportUser(userWrapper: UserWrapper) {
        // Does nothing when the wrapper has no user; otherwise it closes the dialog before opening
        // the report screen.
        val user = userWrapper.user ?: return
        dismiss()
        navigator.openReport(user, ReportSource.IN_APP_REPORT)
    }

    private fun blockUser(userWrapper: UserWrapper) {
        val user = userWrapper.user ?: return
        // The dialog stays open while blocking runs and closes only from the completion callback.
        vm.blockUserViewModel.blockUser(user, false) {
            dismiss()
        }
    }

    private fun chatToUser(
        userWrapper: UserWrapper
    ) {
        val user = userWrapper.user ?: return
        vm.chatWith(
            user = user,
            matchingId = userWrapper.id.takeIf { it != 0L },
            signupFrom = LoginCheckKey.DISCOVER_START_CHAT_HIMANOW_CAROUSEL
        ) {
            dismiss()
        }
    }

    private fun goProfile(
        userWrapper: UserWrapper
    ) {
        val user = userWrapper.user ?: return
        dismiss()
        // Uses the same zero-to-null rule for the pair id as chatToUser.
        navigator.openProfile(user.id, userWrapper.id.takeIf { it != 0L })
    }

    /**
     * Carried in the fragment arguments; currentIndex is the page shown first.
     */
    @Parcelize
    class Args(
        val wrappersJson: String,
        val currentIndex: Int,
    ) : Parcelable

    private val _nativeAdLoader: AdsLoaderState by lazy(LazyThreadSafetyMode.NONE) {
        val context = requireContext()
        // makes sure the ads component can be resolved
        get<AdsComponent>()
        // Passes isEnabled as a function reference, so the loader can query it rather than a value
        // captured once.
        AdsLoaderState(context, adsManager::isEnabled)
    }

    /**
     * Resolves UserItemConfig and UserInteractor again each time it is called, and wires item taps
     * to this fragment's actions.
     */
    private fun createUserAdapter() = InterestItemFactory(
        get<UserItemConfig>(),
        get<UserInteractor>(),
        imageLoader,
        ::dismiss,
        ::goProfile,
        ::chatToUser,
        ::showMenu,
    )

    private fun createAdsAdapter() = NativeAdItemFactory(
        nativeAdLoader = _nativeAdLoader,
        showLp = {
            dismiss()
        },
        showAdMenu = {
            showAdMenu()
        }
    )

    /**
     * Subclassed so its b value carries the Array<UserWrapper> type used when parsing currentList.
     */
    private class UserWrapperListTypeToken : com.google.gson.reflect.TypeToken<Array<UserWrapper>>()
}
