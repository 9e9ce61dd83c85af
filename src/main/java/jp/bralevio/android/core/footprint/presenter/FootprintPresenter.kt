/*
 * Loads footprint pages for the signed-in user, keeps them in one running list, and redraws the
 * view each time that list changes. Page 0 replaces the list and scrolls to the top, later pages
 * append to it, and a missing user clears it without any request. Every redraw works out the
 * banners again from the feature flag, whether the list is empty and the user's VIP status.
 * Clicking a footprint that has a user opens that user's profile.
 */
package jp.bralevio.android.core.footprint.presenter

import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.common.item.menu.ActionHeaderItem
import jp.bralevio.android.core.model.Footprint
import jp.bralevio.android.core.user.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers

class FootprintPresenter(private val view: FootprintListView, private val userInteractor: UserRepository, private val featureConfig: FeatureFlags) : FootprintListener {

    /**
     * Built once per presenter; the bound reference reads view.appSettings here, at construction,
     * not when the banner is tapped.
     */
    private val vipBanner = ActionHeaderItem(
        DrawableResources.core_img_vip_feature_remove_footprint,
        StringResources.core_footprint_vip_promote_banner_title,
        StringResources.core_footprint_vip_promote_banner_description,
        StringResources.common_vip_become_vip,
        ColorRes.core_vip,
        view.appSettings::openVip)

    /**
     * The only list state, shared by loadPage and updateView; it is replaced on page 0 and grown
     * on later pages.
     */
    private var footprints = listOf<Footprint>()

    override fun onItemClick(footprint: Footprint) {
        footprint.user?.let {
            view.appSettings.openProfileById(it.id)
        }
    }

    override fun loadPage(page: Int) {
        // With no user no stream is created, so its doFinally never runs and refreshing has to be
        // stopped by hand.
        if (userInteractor.currentUser == null) {
            footprints = listOf()
            updateView()
            view.stopRefreshing()
            return
        }

        val disposable = userInteractor
                .getFootprints(page)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.stopRefreshing() }
                .subscribe({
                    if (page == 0) {
                        view.scrollToTop()
                        footprints = it
                    } else {
                        // Appends without removing duplicates, so a page that overlaps an earlier
                        // one shows its items twice.
                        footprints += it
                    }
                    updateView()
                }, {
                    view.showError(it)
                })
        // The view owns the subscription's lifetime, so disposing it there drops results that
        // arrive late.
        view.addDisposable(disposable)
    }

    private fun createBanners(): List<Any> {
        // A missing user counts as not VIP.
        val isVip = userInteractor.currentUser?.vip ?: false;
        // Example: with tips on, three footprints and a non-VIP user, one banner is shown; an
        // empty list or a VIP user gets none.
        if (featureConfig.showTips && !footprints.isEmpty() && !isVip) {
            return listOf(vipBanner)
        } else {
            return listOf()
        }
    }

    private fun updateView() {
        view.showFootprints(createBanners(), footprints)
    }
}
