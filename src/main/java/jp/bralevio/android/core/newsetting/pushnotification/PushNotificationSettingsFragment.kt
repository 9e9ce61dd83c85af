/*
 * Shows the push notification settings as a RecyclerView of switch rows built from the view
 * model's state. The view is created in code in onCreateView. onViewCreated then starts collecting
 * vm.state, and each emitted item list is passed to the adapter.
 */
package jp.bralevio.android.core.newsetting.pushnotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binder.ItemViewBinder
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.ItemDiffCallback
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PushNotificationSettingsFragment : BaseFragment() {

    // Resolved lazily against this fragment's view model store and scope
    override val vm: PushNotificationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PushNotificationViewModel>()
    }

    /**
     * One adapter lives as long as the fragment, and ItemDiffCallback lets submitList update only
     * the rows that differ when the view model publishes a rebuilt list.
     */
    private val adapter = BindingAdapter(
        ItemDiffCallback(),
        ::ItemViewBinder,
    )

    private fun initVmObserver() {
        // flowWithLifecycle stops collecting when the lifecycle drops below STARTED and collects
        // again once it is started.
        vm.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { adapter.submitList(it.items) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = RecyclerView(requireContext())
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(view.context)
        view.addItemDecoration(
            DividerItemDecoration(R.color.color_divider, 1f)
        )
        // This tells the RecyclerView that adapter changes never alter its own size, so updating
        // rows does not resize the list itself.
        view.setHasFixedSize(true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVmObserver()
    }
}
