/*
 * Shows the settings screen as one RecyclerView list fed by NewSettingsViewModel. Each resume asks
 * the view model to reload, and every state emission replaces the adapter's list, so the screen
 * follows the latest state. The observer is attached in onViewCreated, before the list is
 * configured.
 */
package jp.bralevio.android.core.newsetting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import commonitem.CommonItem
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.databinding.CoreRecyclerviewContainerBinding
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import settingitem.SettingFooterItem
import settingitem.SettingRowItem
import settingitem.SettingSectionItem

class NewSettingsFragment : BaseFragment() {

    override val binding: CoreRecyclerviewContainerBinding by binding { inflater, container ->
        CoreRecyclerviewContainerBinding.inflate(inflater, container, false)
    }

    override val vm: NewSettingsViewModel by viewModel()

    /**
     * Built from the row, section, common and footer item types so one list can mix them.
     */
    private val adapter = BindingAdapter(
        ::SettingRowItem,
        ::SettingSectionItem,
        ::CommonItem,
        ::SettingFooterItem
    )

    private fun initVmObserver() {
        // flowWithLifecycle stops collecting below STARTED, so no list is submitted while the
        // fragment is stopped.
        vm.state.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            adapter.submitList(it.items)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the items after returning from another screen.
        vm.loadItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVmObserver()

        binding.recyclerView.run {
            // The qualified reference is needed because, inside run, adapter means the
            // RecyclerView's own property.
            adapter = this@NewSettingsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    R.color.column_divider,
                    1f
                )
            )
            setHasFixedSize(true)
        }
    }
}
