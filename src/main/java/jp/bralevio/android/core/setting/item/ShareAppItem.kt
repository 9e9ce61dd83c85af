/*
 * A settings row that shares the sharing URL from Koin's AppConfig through the activity's
 * appSettings.
 */
package jp.bralevio.android.core.setting.item

import android.content.Context
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.setting.item.base.ActionItem
import org.koin.core.context.GlobalContext

/** Shares the app's sharing link. */
class ShareAppItem(text: String) : ActionItem(text) {
    /**
     * The URL is read at tap time, and the context must be a BaseActivity.
     */
    override fun action(context: Context) =
        (context as BaseActivity).appSettings.shareReviewLink(GlobalContext.get().get<AppConfig>().appSharingUrl)
}
