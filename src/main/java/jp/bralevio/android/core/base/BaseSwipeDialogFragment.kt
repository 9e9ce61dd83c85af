/*
 * Builds a full-screen dialog that pages through content items in a ViewPager with a swipe page
 * transformer and previous/next buttons, and can slot native ads between the items. In onCreate it
 * starts collecting the common state of vm and subVms. onCreateView creates the binding,
 * onViewCreated sets up the pager, and onDestroyView disposes subscriptions and drops the binding.
 * Errors, toasts, progress, permissions and strings are all forwarded to the host, which must be a
 * BaseActivity. showAds starts ad loading, and each ad emission rebuilds the adapter list with ads
 * mixed in, then restores the page the user was on.
 */
package jp.bralevio.android.core.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ui.DialogManager
import jp.bralevio.ads.adloader.InterstitialAdLoader
import jp.bralevio.ads.adloader.NativeAdLoader
import jp.bralevio.ads.adloader.RewardedAdLoader
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsComponent
import jp.bralevio.android.core.ads.AdsLoaderState
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.load
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.databinding.CoreDialogPagerBinding
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.SwipeDialogTransformer
import jp.bralevio.common.view.bind
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.ProgressDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import permission.PermissionType

abstract class BaseSwipeDialogFragment : DialogFragment(), FragmentCallbacks {

    /**
     * Non-null only between onCreateView and onDestroyView; init, setCurrentItem, showNextItem,
     * showPrevItem and getCurrentItem use !!, so calling them outside that window throws.
     */
    var binding: CoreDialogPagerBinding? = null

    /**
     * Read in onCreate, before any view exists, so overrides must not depend on the binding.
     */
    open val vm: BaseViewModel<*>? = null
    open val subVms: List<BaseViewModel<*>>? = null

    /**
     * Holds every subscription passed to addDisposable until onDestroyView disposes them.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Content items only, without ads; it sets how many ad slots are requested and is the base
     * list that ads are mixed into.
     */
    abstract val currentList: List<Any>
    abstract val adapter: BindingAdapter

    abstract fun getAdsContentUrl(adsIndex: Int): String

    private val adsManager by inject<AdsManager>()
    /**
     * Created on the first showAds call, and requireContext throws if the fragment is not attached
     * by then. Loading is gated by a reference to adsManager.isEnabled rather than a copied value.
     */
    private val adsLoaderState by lazy(LazyThreadSafetyMode.NONE) {
        val context = requireContext()
        get<AdsComponent>()
        AdsLoaderState(context, adsManager::isEnabled)
    }

    /**
     * The cast throws if the host is any other activity, and every forwarding member below depends
     * on it.
     */
    val baseActivity: BaseActivity get() = requireActivity() as BaseActivity

    open val nativeAdLoader: NativeAdLoader get() = baseActivity.nativeAdLoader

    open val rewardedAdLoader: RewardedAdLoader get() = baseActivity.rewardedAdLoader

    override fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override val interstitialAdLoader: InterstitialAdLoader
        get() = baseActivity.interstitialAdLoader

    override fun hasPermissions(permissions: PermissionType): Boolean =
        baseActivity.hasPermissions(permissions)

    open fun checkPermissions(permissions: PermissionType, onChecked: (Boolean) -> Unit) {
        baseActivity.checkPermissions(permissions, onChecked)
    }

    override fun showError(throwable: Throwable) {
        baseActivity.showError(throwable)
    }

    open val navigator: Navigator by inject()

    @get:JvmName("getDialogManager")
    val dialog: DialogManager by inject()

    val progressDialog: jp.bralevio.common.view.ProgressDialog by inject()

    open fun showProgressDialog(message: String) {
        baseActivity.showProgressDialog(message)
    }

    open fun updateProgressDialog(progressDialog: ProgressDialog) {
        baseActivity.updateProgressDialog(progressDialog)
    }

    open fun hideProgressDialog() {
        baseActivity.hideProgressDialog()
    }

    open fun showFeatureMaintenanceDialog() {
        baseActivity.showFeatureMaintenanceDialog()
    }

    open fun toast(messageId: Int?, isLong: Boolean) {
        baseActivity.toast(messageId, isLong)
    }

    /**
     * Resource id 0 means "no string" and yields null instead of a lookup failure.
     */
    open fun getStringOrNull(@StringRes resId: Int): String? =
        if (resId == 0) null else getString(resId, *emptyArray<Any>())

    open fun getQuantityString(
        resId: Int,
        quantity: Int
    ): String = baseActivity.getQuantityString(resId, quantity)

    /**
     * No-op hooks that subclasses may override.
     */
    override fun scrollToTop() {
        // Do nothing.
    }

    open fun hideRefreshIndicator() {
        // Do nothing.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, but flowWithLifecycle only collects while the fragment is at least
        // STARTED and restarts collection after each stop.
        initCommonObservers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = CoreDialogPagerBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, where the dialog window exists, so the dialog fills the screen.
        getDialog()?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window lets only the pager pages show.
        getDialog()?.window?.setBackgroundDrawableResource(R.color.transparent)
        init()
    }

    override fun onDestroyView() {
        // Subscriptions are disposed before the binding is cleared.
        compositeDisposable.dispose()
        binding = null
        super.onDestroyView()
    }

    private fun init() {
        with(binding!!) {
            viewPager.apply {
                setPageTransformer(
                    SwipeDialogTransformer(
                        viewPager = this,
                        minScale = 0.85f,
                        minAlpha = 0.85f,
                        swipeMargin = this@BaseSwipeDialogFragment.resources.getDimensionPixelSize(R.dimen._4dp)
                    )
                )
                // Keeps three pages on each side attached, so the neighbouring pages the
                // transformer offsets stay rendered.
                offscreenPageLimit = 3
                adapter = this@BaseSwipeDialogFragment.adapter
            }
            buttonPrev.bind { showPrevItem() }
            buttonNext.bind { showNextItem() }
        }
    }

    /**
     * Out-of-range indices are ignored. With 5 items, index 5 or -1 does nothing, so next on the
     * last page and prev on the first page are no-ops.
     */
    fun setCurrentItem(index: Int, smoothScroll: Boolean = false) {
        with(binding!!.viewPager) {
            if (index >= 0 && index < this@BaseSwipeDialogFragment.adapter.itemCount) {
                setCurrentItem(index, smoothScroll)
            }
        }
    }

    internal fun showNextItem() = setCurrentItem(binding!!.viewPager.currentItem + 1, true)

    internal fun showPrevItem() = setCurrentItem(binding!!.viewPager.currentItem - 1, true)

    /**
     * Reads from the adapter's list, which may contain ads, and returns null if the pager position
     * is past its end.
     */
    private fun getCurrentItem() = adapter.currentList.getOrNull(binding!!.viewPager.currentItem)

    // region Handle Common State.

    private fun initCommonObservers() {

        // Only the main vm drives the activity title, so sub view models cannot overwrite it.
        vm?.let { initCommonStateObservers(it, ignoreTitleState = false) }

        subVms?.forEach { initCommonStateObservers(it, ignoreTitleState = true) }
    }

    private fun initCommonStateObservers(
        viewModel: BaseViewModel<*>,
        ignoreTitleState: Boolean
    ) {
        viewModel.commonState
            .flowWithLifecycle(lifecycle)
            .onEach { commonState ->
                if (!ignoreTitleState) {
                    baseActivity.setTitle(commonState.title)
                }
                // getContentIfNotHandled consumes one-shot events, so a state collected again
                // after a restart does not show the same error or toast twice.
                commonState.error?.getContentIfNotHandled()?.let {
                    showError(it)
                }
                commonState.toast?.getContentIfNotHandled()?.let {
                    toast(it.messageId, it.isLong)
                }
                commonState.progress?.observe { progress ->
                    updateProgressDialog(progress)
                }
                commonState.dialog?.observe(dialog::show)
            }
            .launchIn(lifecycleScope)
    }
    // endregion

    // region Handle ads.

    @SuppressLint("CheckResult")
    fun showAds() {
        if (adsManager.isEnabled) {
            // Each content index maps to slot index*2; three items give slots 0, 2 and 4.
            val slots = currentList.indices.map { it * 2 }
            val loader = adsLoaderState
            loader.load({ slots }, ::getAdsContentUrl)
            addDisposable(
                loader.adsObservable
                    .subscribe {
                        // Each emission rebuilds the list using the current number of ad item states.
                        updateAds(slots, loader.adItemStates.size)
                    }
            )
        }
    }

    // Places the item of list2 with the same index right after each item of list1.
    private fun mixLists(list1: List<Any>, list2: List<Any>): List<Any> {
        // Example: list1 [A, B, C] and list2 [x] give [A, x, B, C]; list2 entries beyond list1's
        // length are dropped.
        val mixedList = mutableListOf<Any>()
        list1.forEachIndexed { index, item1 ->
            mixedList.add(item1)
            list2.getOrNull(index)?.let { item2 ->
                mixedList.add(item2)
            }
        }
        return mixedList
    }

    private fun updateAds(adSlot: List<Int>, sizeOfAdItemStates: Int) {
        // Nothing has loaded yet, so the adapter keeps the plain list.
        if (sizeOfAdItemStates <= 0) return

        // Captured before submitList, because inserted ads shift positions and the selection must
        // be found again afterwards.
        val currentItem = getCurrentItem()

        // Mix current list with ad native views.
        val mergedList = mixLists(
            list1 = currentList,
            list2 = adsLoaderState.adItems()
        )
        adapter.submitList(mergedList)

        // Notify.
        val indexOfAdNativeView = adSlot.getOrNull(sizeOfAdItemStates - 1)?.plus(1)
        indexOfAdNativeView?.let { adapter.notifyItemChanged(it) }

        // Relocates the same item by equality. If B was at 1 and the merged list is [A, x, B, C],
        // the pager moves to 2. If the item is not found, the result is -1 and setCurrentItem
        // ignores it.
        currentItem?.let { item ->
            val delta = mergedList.indexOfFirst { listItem ->
                listItem == item
            }
            setCurrentItem(delta)
        }
    }

    // endregion
}
