/*
 * Shows the privacy settings as a list in a RecyclerView built in code, driven by a presenter that
 * receives this fragment as its view. The presenter loads settings once the view exists and pushes
 * rendered rows back through showSettings, and edits are saved only when the hosting activity
 * finishes.
 */
package jp.bralevio.android.core.setting.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.item.SwitchHolder
import jp.bralevio.android.core.common.item.TextHolder
import jp.bralevio.android.core.setting.holder.SettingItemHolder
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PrivacySettingFragment : BaseFragment(), PrivacyView {

    /**
     * parametersOf(this) hands this fragment to the presenter's constructor as its PrivacyView.
     */
    private val presenter: PrivacyPresenter by inject { parametersOf(this) }
    private val adapter = BindingAdapter(::SwitchHolder, ::TextHolder, ::SettingItemHolder)

    init {
        // Stable ids must be enabled before the adapter is attached to a RecyclerView, which is
        // why this runs in init.
        adapter.setHasStableIds(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            adapter = this@PrivacySettingFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(ColorRes.core_divider, 1f))
            setHasFixedSize(true)
        }
    }

    override fun onPause() {
        super.onPause()
        requireActivity().apply {
            // Saves only when the activity is finishing, not when it is merely paused by rotation
            // or backgrounding.
            if (isFinishing) {
                presenter.saveChanges()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().apply {
            setTitle(StringResources.core_setting_privacy_and_security)
            presenter.loadSettings()
        }
    }

    override fun showSettings(items: List<Any>) {
        adapter.items = items
    }
}
