package dh

import io.reactivex.Single
import jp.bralevio.android.core.R
import jp.bralevio.common.viewmodel.ProgressDialog

/** Shows the progress dialog through [update] while the request runs, and hides it when it ends. */
class ProgressTransformer(private val update: (ProgressDialog) -> Unit) {

    fun <T> apply(request: Single<T>): Single<T> =
        request.doOnSubscribe { update(ProgressDialog.Shown(R.string.common_loading)) }
            .doFinally { update(ProgressDialog.Hidden) }
}
