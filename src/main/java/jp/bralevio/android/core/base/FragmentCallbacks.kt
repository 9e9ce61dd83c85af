package jp.bralevio.android.core.base

import io.reactivex.disposables.Disposable
import jp.bralevio.ads.adloader.InterstitialAdLoader
import permission.PermissionType

/**
 * A page that its host can scroll back to the top, as the tab screens do on a second tap of the tab,
 * and the members that the view-model generation's fragments and dialogs share.
 */
interface FragmentCallbacks {
    fun scrollToTop()
    fun addDisposable(disposable: Disposable)
    val interstitialAdLoader: InterstitialAdLoader
    fun hasPermissions(permissions: PermissionType): Boolean
    fun showError(throwable: Throwable)
}
