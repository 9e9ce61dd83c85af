/*
 * Shows footprint items in a RecyclerView with native and banner ads mixed in, plus an optional
 * VIP header and an empty-state view. The enabled flag from the fragment arguments builds
 * FootprintViewModel, whose state flow drives everything else: each emission submits items,
 * toggles the empty layout and rebuilds the header. Ads follow one of two paths picked by
 * vm.isContentMappingEnabled: content-mapping ads use this fragment's own AdsLoaderState, which is
 * cleared on swipe refresh and reloaded after every list submission, while otherwise the
 * activity's native ad loader is attached. Data is refreshed on every resume and on swipe, and
 * scrolling asks the view model for more.
 */
package jp.bralevio.android.core.notification.footprint

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import jp.bralevio.ads.adloader.attachNativeAdLoader
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsComponent
import jp.bralevio.android.core.ads.AdsLoaderState
import jp.bralevio.android.core.ads.clear
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.attachContentMappingAds
import jp.bralevio.android.core.ads.loadContentMappingAds
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.android.core.databinding.CoreItemActionHeaderBinding
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.RecyclerViewLoadMoreListener
import jp.bralevio.common.view.colorStateListOf
import jp.bralevio.common.view.getColorCompat
import jp.bralevio.common.view.setOnClickAction
import jp.bralevio.common.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import adbinder.BannerAdItemBinder
import adbinder.NativeAdItemBinder
import adbinder.NativeAdLoaders
import emptyview.EmptyStateView as EmptyView
import app.logging.getArgs
import header.BecomeVipItem
import jp.bralevio.android.core.utils.ImageLoader
import ui.onRefresh as setOnRefresh
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import viewconfig.ViewConfig

class FootprintFragment : BaseFragment() {

    /**
     * Args writes enabled as one int, 1 or 0, and the reader treats any nonzero value as true, so
     * any added field must be written and read in the same order.
     */
    class Args(val enabled: Boolean) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (enabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Args> {
                override fun createFromParcel(parcel: Parcel) =
                    Args(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<Args?> =
                    arrayOfNulls(size)
            }
        }
    }


    /**
     * followViewModel is listed so the base fragment handles it alongside vm.
     */
    override val subVms: List<BaseViewModel<*>>
        get() = listOf(vm.followViewModel)

    override fun setShowsDialog() {
        // Keeps the fragment embedded in its container instead of showing it as a dialog.
        showsDialog = false
    }

    private val viewConfig by inject<ViewConfig>()
    private val adsManager by inject<AdsManager>()
    private val adsConfig by inject<AdsComponent>()
    private val commonViewConfig by inject<BottomSheetViewConfig>()

    /**
     * Resolved lazily without locking, and the fragment itself is passed as the injection
     * parameter.
     */
    private val imageLoader
            by inject<ImageLoader>(named("circle_image_loader"), LazyThreadSafetyMode.NONE) {
                parametersOf(this@FootprintFragment)
            }

    /**
     * Requires an attached context on first access, and is used only on the content-mapping path.
     */
    private val contentAdLoader by lazy(LazyThreadSafetyMode.NONE) {
        AdsLoaderState(requireContext(), adsManager::isAdsEnabled)
    }

    /**
     * requireArguments throws if the fragment was created without Args.
     */
    override val vm: FootprintViewModel by viewModel {
        parametersOf(requireArguments().getArgs<Args>().enabled)
    }

    override val binding: CoreFragmentListBinding by binding { inflater, container ->
        CoreFragmentListBinding.inflate(inflater, container, false)
    }

    /**
     * The binder factories are lambdas, so vm, imageLoader and baseActivity are only touched once
     * the adapter builds binders, not when the fragment is constructed.
     */
    private val recyclerAdapter = BindingAdapter(
        { viewConfig.createItemBinder(imageLoader, vm) },
        {
            NativeAdItemBinder(
                NativeAdLoaders(baseActivity.nativeAdLoader, contentAdLoader),
                vm.isContentMappingEnabled
            )
        },
        {
            BannerAdItemBinder(
                requireActivity(),
                lifecycle,
                adsManager,
                adsManager.isAdsEnabled(),
                commonViewConfig.adLayoutRes
            )
        },
    )

    private fun initRecycler() = with(binding.recyclerView) {
        layoutManager = LinearLayoutManager(context)

        DividerItemDecoration(
            colorRes = R.color.core_line_color, thickness = 1f,
            marginStart = 10f, marginEnd = 10f
        ).apply {
            addItemDecoration(this)
        }

        // Each child attach event is passed to the listener, which decides when vm.onLoadMore
        // runs.
        addOnChildAttachStateChangeListener(RecyclerViewLoadMoreListener {
            vm.onLoadMore()
        })

        // Exactly one ad attachment is registered, so it is disposed with the fragment; the slot
        // index and content URL lambdas are read from vm on every use.
        addDisposable(
            if (vm.isContentMappingEnabled) {
                attachContentMappingAds(
                    this@with,
                    contentAdLoader,
                    { vm.nativeAdsIndexOfAdSlot },
                    { vm.getAdsContentUrl(it) }
                )
            } else {
                attachNativeAdLoader(this@with, baseActivity.nativeAdLoader)
            }
        )
        adapter = recyclerAdapter
    }

    private fun initVmObserver() {
        // Collection pauses when the lifecycle drops below the level flowWithLifecycle requires
        // and ends when the view's lifecycleScope is cancelled.
        vm.state.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            showItems(it.items)
            binding.emptyLayout.isVisible = it.shouldShowEmpty
            setupBecomeVipView(it.headerItem)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onRefresh() {
        if (vm.isContentMappingEnabled) {
            // Clearing first means the next showItems call after the refresh loads fresh ads
            // instead of reusing old ones.
            contentAdLoader.clear()
        }
        vm.onRefresh()
    }

    private fun showItems(items: List<Any>) {
        recyclerAdapter.submitList(items)
        if (vm.isContentMappingEnabled) {
            // Runs after each submission, so the ad slots match the list that was just submitted.
            loadContentMappingAds(contentAdLoader, { vm.nativeAdsIndexOfAdSlot }, { vm.getAdsContentUrl(it) })
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen always reloads, even if data was already shown.
        vm.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefresh(::onRefresh)
        binding.toolbar.isVisible = false
        binding.emptyLayout.addView(
            EmptyView(
                requireContext(),
                R.drawable.core_no_decor_emoji, R.string.core_message_user_empty_decorations,
                null, null
            )
        )
        // The recycler is set up before the state observer starts, so the first emission finds the
        // adapter and ad loaders in place.
        initLoadingObserver(binding.swipeRefreshLayout)
        initRecycler()
        initVmObserver()
    }

    private fun setupBecomeVipView(becomeVipItem: BecomeVipItem?) {
        // Cleared on every emission, so at most one header exists; a null item leaves the
        // container empty.
        binding.layoutHeaderContainer.removeAllViews()
        if (becomeVipItem != null) {
            val headerBinding =
                CoreItemActionHeaderBinding.inflate(LayoutInflater.from(requireContext()))

            headerBinding.imageIcon.setImageResource(R.drawable.core_banner_icon_vip)

            headerBinding.textTitle.setText(R.string.core_become_vip_view_title)
            headerBinding.textDescription.setText(R.string.core_become_vip_view_description)

            headerBinding.buttonAction.apply {
                setOnClickAction(becomeVipItem.onAction)
                setText(R.string.core_action_become_vip)

                val normal = getColorCompat(R.color.core_vip_color_diamond_blue, this)
                // The tint is built from a single diamond-blue color.
                backgroundTintList = colorStateListOf(normal)
            }

            binding.layoutHeaderContainer.addView(
                headerBinding.root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }
}
