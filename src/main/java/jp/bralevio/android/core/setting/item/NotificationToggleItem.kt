/*
 * A switch row that sends its new state to the server as the switch for all push notifications.
 */
package jp.bralevio.android.core.setting.item

import android.content.Context
import jp.bralevio.android.core.setting.item.base.SwitchItem
import jp.bralevio.android.core.user.UserRepository
import org.koin.core.context.GlobalContext

/** Turns all push notifications on or off on the server. */
class NotificationToggleItem(text: String, checked: Boolean) : SwitchItem(text, checked) {
    override fun onChanged(context: Context, enabled: Boolean) {
        // Success and failure are both ignored, so the switch keeps whatever state the user set.
        GlobalContext.get().get<UserRepository>().setAllNotificationsEnabled(enabled).subscribe({ }, { })
    }
}
