package progress

import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import jp.bralevio.android.core.R
import jp.bralevio.common.viewmodel.ProgressDialog

/** Shows the progress dialog through [update] while the work runs, and hides it when the work ends or fails. */
class ProgressTransformer<T>(private val update: (ProgressDialog) -> Unit) : CompletableTransformer {

    override fun apply(upstream: Completable): Completable =
        upstream.doOnSubscribe { update(ProgressDialog.Shown(R.string.common_loading)) }
            .doOnTerminate { update(ProgressDialog.Hidden) }
}
