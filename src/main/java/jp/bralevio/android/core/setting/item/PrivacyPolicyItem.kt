/*
 * A settings row that opens the privacy policy in the app's web screen when tapped.
 */
package jp.bralevio.android.core.setting.item

import android.content.Context
import jp.bralevio.android.core.setting.item.base.ActionItem
import jp.bralevio.android.core.web.WebActivity

/** Opens the privacy policy page. */
class PrivacyPolicyItem(text: String) : ActionItem(text) {
    override fun action(context: Context) = WebActivity.startPrivacyPolicy(context)
}
