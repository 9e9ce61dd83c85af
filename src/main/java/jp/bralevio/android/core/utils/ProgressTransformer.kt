package jp.bralevio.android.core.utils

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.ScreenView

/**
 * One instance can serve as both a Completable and an Observable transformer for the same screen.
 */
class ProgressTransformer(private val baseView: ScreenView) : CompletableTransformer, ObservableTransformer<Any, Any> {
    override fun apply(upstream: Completable): CompletableSource {
        // The loading message appears on subscribe, before the upstream does any work.
        return upstream.doOnSubscribe {
                    baseView.showMessage(baseView.getString(R.string.common_loading))
                }
                .doOnTerminate {
                    baseView.hideProgress()
                }
    }
    /**
     * Emissions pass through unchanged, and only subscription and termination touch the view.
     */
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        return upstream.doOnSubscribe {
                    baseView.showMessage(baseView.getString(R.string.common_loading))
                }
                .doOnTerminate {
                    baseView.hideProgress()
                }
    }
}
