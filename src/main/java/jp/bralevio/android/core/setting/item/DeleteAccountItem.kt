/*
 * A row without the disclosure arrow. Its confirmation dialog's positive button fetches
 * UserRepository from Koin's global context and calls deleteAccount. The result comes back on the
 * main thread, where a second dialog shows either the done message or the error.
 */
package jp.bralevio.android.core.setting.item

import android.content.Context
import androidx.appcompat.app.AlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.setting.item.base.ActionItem
import jp.bralevio.android.core.user.UserRepository
import org.koin.core.context.GlobalContext

/** Asks for confirmation, deletes the account on the server, then tells that it is done. */
class DeleteAccountItem(text: String) : ActionItem(text, false) {
    override fun action(context: Context) {
        // Cancel only closes the dialog; the server is reached only through the positive button.
        AlertDialog.Builder(context)
            .setTitle(R.string.core_setting_account_delete_before_title)
            .setPositiveButton(R.string.core_setting_account_delete) { _, _ ->
                GlobalContext.get().get<UserRepository>().deleteAccount()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Both result dialogs use the context the row was tapped in. The error
                        // dialog shows the error's localized message, or its toString when that
                        // message is null.
                        AlertDialog.Builder(context)
                            .setTitle(R.string.core_setting_account_delete_after_title)
                            .setMessage(R.string.core_setting_account_delete_after_message)
                            .setPositiveButton(R.string.common_gotit, null).show()
                    }, { error ->
                        AlertDialog.Builder(context)
                            .setMessage(error.localizedMessage ?: error.toString())
                            .setPositiveButton(R.string.common_gotit, null).show()
                    })
            }
            .setNegativeButton(R.string.common_cancel, null).show()
    }
}
