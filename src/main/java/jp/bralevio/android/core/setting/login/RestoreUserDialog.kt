/*
 * Builds a cancelable dialog that lays out the given users in a three-column vertical grid, each
 * row bound by RestoreUserAdapter with the shared image loader. Tapping a row calls onUserClick,
 * which AccountTakeoverActivity wires to restoreLogin.
 */
package jp.bralevio.android.core.setting.login

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StyleRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BaseDialog
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.getContextColor

class RestoreUserDialog(
    private val imageLoader: ImageLoader,
    private val context: Context,
    private val users: List<User>,
    private val onUserClick: (User) -> Unit
) : BaseDialog() {

    override fun createDialog(): Dialog {
        val layout = View.inflate(context, LayoutRes.core_dialog_restore_user, null)

        // Three spans fill row by row, so five users lay out as three and then two.
        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        layout.findViewById<RecyclerView>(ViewResourceIds.recycler).apply {
            this.layoutManager = layoutManager
            adapter = BindingAdapter({
                RestoreUserAdapter(
                    imageLoader,
                    onUserClick
                )
            }).also {
                // The list is set once at creation and not updated while the dialog is open.
                it.items = users
            }
        }

        return AlertDialog.Builder(context, StyleRes.CoreDialogTheme).apply {
            // The back key can close the dialog without a choice, and then no restore runs.
            setCancelable(true)
            setView(layout)
        }.create().also {
            // Tints the window background to core_bg; the null checks skip the tint when the
            // window or its background is absent.
            it.window?.decorView?.background?.apply {
                setTint(it.context.getContextColor(ColorRes.core_bg))
            }
        }
    }
}
