/*
 * A generic settings row that starts the given activity class with an explicit intent when tapped.
 */
package jp.bralevio.android.core.setting.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import jp.bralevio.android.core.setting.item.base.ActionItem

/** Opens [activity]. */
class ActivityLinkItem(text: String, private val activity: Class<out Activity>) : ActionItem(text) {
    /**
     * No extras or flags are added, so the target starts from a bare intent.
     */
    override fun action(context: Context) = context.startActivity(Intent(context, activity))
}
