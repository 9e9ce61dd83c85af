/*
 * A settings row that asks appSettings to open the app's store page.
 */
package jp.bralevio.android.core.setting.item

import android.content.Context
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.setting.item.base.ActionItem

/** Opens this app's store page. */
class ReviewAppItem(text: String) : ActionItem(text) {
    /**
     * Needs a BaseActivity context to reach appSettings.
     */
    override fun action(context: Context) = (context as BaseActivity).appSettings.openMarketPage()
}
