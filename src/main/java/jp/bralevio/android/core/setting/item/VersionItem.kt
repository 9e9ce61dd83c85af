/*
 * A row whose text is the version label, a space, then AppConfig's version string, with no arrow.
 */
package jp.bralevio.android.core.setting.item

import android.content.Context
import android.content.res.Resources
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.R
import jp.bralevio.android.core.setting.item.base.ActionItem
import org.koin.core.context.GlobalContext

/** Shows the app version; a tap does nothing. */
class VersionItem(resources: Resources) :
    ActionItem("${resources.getString(R.string.app_version)} ${GlobalContext.get().get<AppConfig>().appVersion}", false) {
    /**
     * Tapping does nothing; the text is fixed once, when the row is built.
     */
    override fun action(context: Context) = Unit
}
