/*
 * Shows the privacy settings screen as a plain RecyclerView whose rows come entirely from the view
 * model's state. The fragment builds the list view, then collects vm.state while the lifecycle is
 * at least started and hands each items list to the binding adapter. When the hosting activity is
 * finishing, it asks the view model to write back any changed settings.
 */
package jp.bralevio.android.core.newsetting.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binder.ItemViewBinder as DefaultItem
import binder.ContentItemBinder as FooterItem
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.ItemDiffCallback
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.HeaderItem
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivacySettingsFragment : BaseFragment() {
    private val adapter = BindingAdapter(
        ItemDiffCallback(),
        ::DefaultItem,
        ::HeaderItem,
        ::FooterItem,
    )
    override val vm: PrivacySettingsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = RecyclerView(requireContext())
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(view.context)
        view.addItemDecoration(
            DividerItemDecoration(
                colorRes = R.color.gray4,
                thickness = 1f,
            ),
        )
        // The list's own size does not depend on how many rows are submitted, so item changes need
        // no relayout of the RecyclerView itself.
        view.setHasFixedSize(true)
        return view
    }

    override fun onPause() {
        super.onPause()
        // isFinishing is only true when the activity is going away, so a rotation or moving to the
        // background does not trigger the save.
        if (requireActivity().isFinishing) {
            vm.onCloseScreen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVmObserver()
    }

    private fun initVmObserver() {
        // flowWithLifecycle stops collecting below STARTED and restarts when the screen returns,
        // so the latest state is submitted again.
        vm.state.flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                adapter.submitList(it.items)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
