/*
 * Shows the chat settings as a single RecyclerView list whose rows come from the view model's
 * state. When the view is created, it sets the activity title, starts collecting state into the
 * adapter, and then, if the view model holds no rows yet, asks it to load the current settings.
 * When the fragment pauses while its activity is finishing, it asks the view model to send any
 * changed settings.
 */
package jp.bralevio.android.core.chat.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import contentbinder.ContentItemBinder
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.common.ItemDiffCallback
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.IdentifiableItemBinder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import switchbinder.SwitchItemBinder

/**
 * 設定画面フラグメント
 */
class ChatSettingsFragment : BaseFragment() {

    /**
     * The navigator is built with this fragment as its parameter and then handed to the view
     * model, so the ID card row's click and status go through this fragment. The view model
     * outlives a rotation, so each new fragment hands it its own navigator in onViewCreated.
     */
    private val idCardCheckNavigator: IdCardCheckNavigator by inject { parametersOf(this) }
    /**
     * One adapter handles the three row types the view model emits: switch rows, plain title rows
     * and content rows.
     */
    private val adapter = BindingAdapter(ItemDiffCallback(), ::SwitchItemBinder, ::IdentifiableItemBinder, ::ContentItemBinder)
    override val vm: ChatSettingsViewModel by viewModel { parametersOf(idCardCheckNavigator) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            adapter = this@ChatSettingsFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(R.color.divider, 1f))
            setHasFixedSize(true)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.chat_settings_menu_title)
        vm.idCardCheckNavigator = idCardCheckNavigator
        // The collector is started before onOpenScreen, so the items built from the loaded
        // settings reach the adapter. A view made again (rotation, back stack) keeps the edits that
        // the retained view model holds, so only its first view loads the settings.
        initVmObserver()
        if (vm.state.value.items.isEmpty()) vm.onOpenScreen()
    }

    override fun onPause() {
        super.onPause()
        // 画面終了時に変更を保存する
        if (requireActivity().isFinishing) vm.onCloseScreen()
    }

    /**
     * VMの変化を監視
     */
    private fun initVmObserver() =
        vm.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { showItems(it.items) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

    /**
     * リストのアイテムを描画
     */
    private fun showItems(items: List<Any>) = adapter.submitList(items)
}
