/*
 * Shows the settings screen as a RecyclerView built in code and implements SettingsView so that
 * SettingsRepository can call back into it. Koin injects the repository with this activity and the
 * IdCardCheckPresenter as parameters. The repository supplies the row list, and the list is
 * rebuilt on every resume. Other callbacks open the report-topic dialog, apply the night mode,
 * close the screen or start the ID card check.
 */
package jp.bralevio.android.core.setting

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.setting.holder.CustomSettingHolder
import jp.bralevio.android.core.setting.holder.HeaderSettingHolder
import jp.bralevio.android.core.setting.holder.SettingItemHolder
import jp.bralevio.android.core.setting.holder.SwitchSettingHolder
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import jp.bralevio.android.utils.view.applyNightMode
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SettingsActivity : BaseActivity(), SettingsView {

    /**
     * Both dependencies are resolved lazily, and this one is resolved first because
     * settingsStore's parameters read it.
     */
    private val idCardCheck: IdCardCheckPresenter by inject { parametersOf(this) }

    private val settingsStore: SettingsRepository by inject {
        parametersOf(this, idCardCheck)
    }

    private val adapter = BindingAdapter(
        { HeaderSettingHolder() },
        { SwitchSettingHolder() },
        { SettingItemHolder() },
        { CustomSettingHolder() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val recyclerView = RecyclerView(this).also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(
                DividerDecoration(
                    R.color.core_divider,
                    1f
                )
            )
            it.setHasFixedSize(true)
        }
        setContentView(recyclerView)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.common_settings)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means values changed on screens opened from here appear when
        // the user comes back.
        refreshSettings()
    }

    override fun showReportDialog() {
        val reportTopics = ReportTopic.values()
        AlertDialog.Builder(this).also { b ->
            b.setTitle(R.string.core_report_topic_dialog_title)
            // Labels are built in the same order as reportTopics, so the tapped index selects the
            // matching topic.
            b.setItems(reportTopics.map { getString(it.stringId) }.toTypedArray()) { _, which ->
                ReportInquiryActivity.start(this, reportTopics[which])
            }
        }.show()
    }

    override fun applyTheme() {
        delegate.applyNightMode(preferences.darkThemeMode)
    }

    override fun refreshSettings() {
        // The list is replaced with a freshly built set of rows instead of patching individual
        // rows.
        adapter.items = settingsStore.getItems()
    }

    override fun close() {
        finish()
    }

    override fun startIdCardCheck() {
        idCardCheck.loadStatusAndOpen(this)
    }
}
