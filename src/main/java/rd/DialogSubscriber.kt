package rd

import io.reactivex.observers.DisposableSingleObserver
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ui.DialogButton
import ui.DialogManager
import viewstate.SimpleDialog

/** Runs [onSuccess] once the request succeeded; a failure shows its message in a dialog over the screen in front. */
class DialogSubscriber(private val onSuccess: () -> Unit) : DisposableSingleObserver<Any>(), KoinComponent {

    override fun onSuccess(result: Any) = onSuccess.invoke()

    override fun onError(e: Throwable) {
        get<DialogManager>().show(SimpleDialog(message = e.message ?: e.toString(), positiveButton = DialogButton(android.R.string.ok)))
    }
}
