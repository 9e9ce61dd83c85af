/*
 * Shows the settings screen as a single RecyclerView whose rows come from the presenter. The
 * presenter is injected with this fragment as its view. Each onResume asks it to rebuild the rows,
 * and it hands them back through showItems, which replaces the adapter's list. The adapter pairs
 * header, item, switch and custom holders with the row objects it receives. When the contact row
 * is tapped, the presenter calls back into showReportTopicDialog.
 */
package jp.bralevio.android.core.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.item.SwitchHolder
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.setting.holder.CustomSettingHolder
import jp.bralevio.android.core.setting.holder.HeaderSettingHolder
import jp.bralevio.android.core.setting.holder.SettingItemHolder
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SettingsFragment : BaseFragment(), SettingsView {

    /**
     * Resolved lazily on first use, and passes this fragment so the presenter can call back
     * through SettingsView.
     */
    private val presenter: SettingsPresenter by inject { parametersOf(this) }

    private val adapter = BindingAdapter(
        ::HeaderSettingHolder,
        ::SettingItemHolder,
        ::SwitchHolder,
        ::CustomSettingHolder
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return RecyclerView(requireContext()).apply {
            adapter = this@SettingsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(ColorRes.core_divider, 1f))
            // Fixed size tells RecyclerView that item changes do not resize the list itself, which
            // suits a full-screen list.
            setHasFixedSize(true)
        }
    }

    override fun showReportTopicDialog() {
        val context = requireContext()
        val reportTopics = ReportTopic.values()
        // Labels are built in the same order as reportTopics, so the tapped index i picks the
        // matching topic; tapping the second label starts the inquiry for reportTopics[1].
        val items = reportTopics.map { getString(it.stringId) }.toTypedArray()
        AlertDialog.Builder(context).apply {
            setTitle(StringResources.core_report_topic_dialog_title)
            setItems(items) { _, i ->
                ReportInquiryActivity.start(context, reportTopics[i])
            }
            show()
        }
    }

    override fun showItems(items: List<Any>) {
        adapter.items = items
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume, not once at creation, lets rows such as the VIP banners
        // follow changes made on screens opened from here.
        presenter.loadItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(StringResources.common_settings)
    }
}
