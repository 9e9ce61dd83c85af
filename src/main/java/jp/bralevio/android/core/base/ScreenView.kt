/*
 * Contract every screen exposes: navigation, dialog and ad-loader dependencies, user feedback
 * through errors, messages and progress, a context, and a place to register Rx disposables.
 */
package jp.bralevio.android.core.base

import android.content.Context
import jp.bralevio.android.ads.adloader.BannerLoader
import jp.bralevio.android.ads.adloader.NativeAdLoader
import jp.bralevio.android.ads.adloader.RewardedAdLoader
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.CommonDialogs

interface ScreenView {
    val appSettings: AppNavigator
    val errorHandler: CommonDialogs
    val adLoader: RewardedAdLoader
    val bannerLoader: BannerLoader
    val nativeAdLoader: NativeAdLoader
    fun showError(t: Throwable)
    fun showMessage(s: String)
    fun reload()
    fun hideProgress()
    fun requireContext(): Context
    fun addDisposable(d: io.reactivex.disposables.Disposable)

    // A resource id of 0 means there is no string
    fun getStringFromRes(res: Int): String? {
        // getStringFromRes(0) returns null without calling getString; any other id goes to
        // getString with no format arguments.
        return if (res == 0) null else getString(res)
    }

    fun getString(resId: Int, vararg formatArgs: Any?): String
}
