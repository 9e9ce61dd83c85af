/*
 * A settings row that, when tapped, starts the account take-over flow through the activity's
 * appSettings.
 */
package jp.bralevio.android.core.setting.item

import android.content.Context
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.setting.item.base.ActionItem

/** Opens the account take-over screen. */
class AccountTakeoverItem(text: String) : ActionItem(text) {
    /**
     * The row must be shown by a BaseActivity, since the cast reaches its appSettings.
     */
    override fun action(context: Context) = (context as BaseActivity).appSettings.openAccountTakeover()
}
