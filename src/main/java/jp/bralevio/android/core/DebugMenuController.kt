/*
 * Builds a developer panel whose entries open sample dialogs, show a filtered logcat dump, toggle
 * a toast sink on the analytics dispatcher and start SDK initialization, and then forwards key
 * codes to that panel. Every entry is created during construction, so the logcat text is captured
 * once, when the controller is made. The toggle state and the sink live in the companion object,
 * so all controller instances share them, and a later instance removes the same sink that an
 * earlier one added.
 */
package jp.bralevio.android.core

import app.logging.args
import app.logging.showAllowingStateLoss
import app.sdk.SdkInitializer
import java.io.BufferedReader
import java.io.InputStreamReader
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.analytic.ToastSink
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.ActionDialog
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.matchcall.MatchCallThankYouDialogFragment
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.toJson
import jp.bralevio.android.utils.view.DevPanel
import jp.bralevio.android.utils.view.DevPanel.PanelItem
import org.koin.core.component.KoinComponent

class DebugMenuController(
    private val activity: BaseActivity,
    private val userInteractor: UserRepository,
    private val appAnalytics: AnalyticsDispatcher,
    private val commonViewConfig: ActionSheetStyle,
    extraItems: List<DevPanel.PanelItem>
) : KoinComponent {
    /**
     * Reuses the sink stored in the companion and creates and stores one only on first use, so
     * addSink and removeSink get the same object across instances.
     */
    private val analyticsSink = sharedSink ?: ToastSink(activity.applicationContext).also { sharedSink = it }
    /**
     * Calling createMenuItems here runs readLogcatLines during construction, which blocks until
     * logcat finishes.
     */
    private val itemList = DevPanel(activity, createMenuItems() + extraItems)

    private fun createMenuItems(): List<DevPanel.PanelItem> {
        return listOf(
            PanelItem.FACTORY.ofItems(
                "dialogs",
                PanelItem("maintenance", { activity.errorHandler.maintenanceManager.show() }),
                PanelItem("matchCallThankYou", { showMatchCallThankYouDialog() }),
                PanelItem("noImage", { showTemporaryBanDialog() }),

                ),
            PanelItem.FACTORY.ofValue("Analytics log", readLogcatLines("LogAnalyticsSink")),
            PanelItem({ "Analytics toast $isEnabled" }, {
                isEnabled = !isEnabled
                updateAnalyticsState()
            }),
            PanelItem("MediationTestSuite", { SdkInitializer.init(activity) })
        )
    }

    /**
     * Runs logcat -d, which dumps the current buffer and exits, and keeps each line that contains
     * keyword as a substring, joined with newlines. The result is an empty string when no line
     * matches.
     */
    private fun readLogcatLines(keyword: String): String {
        val process = Runtime.getRuntime().exec("logcat -d")
        BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8)).use { br ->
            val lines = mutableListOf<String>()
            br.forEachLine { line ->
                if (keyword in line) lines.add(line)
            }
            //BufferedReaderの拡張関数でストリームを扱う
            return lines.joinToString("\n")
        }
    }

    private fun showTemporaryBanDialog() {
        ActionDialog(
            context = activity,
            commonViewConfig = commonViewConfig,
            titleRes = StringResources.core_temporary_ban_dialog_title,
            messageRes = StringResources.core_temporary_ban_dialog_message,
            button1TextRes = StringResources.common_apply,
            button2TextRes = StringResources.common_cancel
        ).show()
    }

    private fun showMatchCallThankYouDialog() {
        // Needs a current user; if none is set, !! throws NullPointerException.
        val user = userInteractor.currentUser!!
        MatchCallThankYouDialogFragment().apply {
            args(MatchCallThankYouDialogFragment.Args(user.toJson()))
        }.showAllowingStateLoss(activity.supportFragmentManager)
    }

    private fun updateAnalyticsState() {
        if (isEnabled) {
            appAnalytics.addSink(analyticsSink)
        } else {
            appAnalytics.removeSink(analyticsSink)
        }
    }

    fun removeItem(key: Int) {
        itemList.onBackKey(key)
    }

    fun refreshItem(key: Int) {
        itemList.onKeyUp(key)
    }

    fun updateItem(key: Int) {
        itemList.onKeyDown(key)
    }


    companion object {
        /**
         * Volatile so that a toggle made on one thread is seen by others.
         */
        @Volatile
        var isEnabled = false

        private var sharedSink: ToastSink? = null
    }
}
