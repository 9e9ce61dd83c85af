/*
 * Shows the chat privacy settings as a RecyclerView list whose rows come from
 * ChatSettingsPresenter through the ChatSettingsView callbacks. The fragment creates the list,
 * sets the screen title and then calls onEnter, so the presenter's showItems calls reach an
 * adapter that is already attached. showIdCardCheck hands off to the injected
 * IdCardCheckPresenter. onLeave is sent only when the hosting activity is finishing.
 */
package jp.bralevio.android.core.chat.privacy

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
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.setting.holder.SettingItemHolder
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.DividerDecoration
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ChatSettingsFragment : BaseFragment(), ChatSettingsView {
    /**
     * Koin's inject is lazy, so idCardCheck is resolved inside this parameter lambda when the
     * presenter is first used, even though it is declared below.
     */
    private val presenter: ChatSettingsPresenter by inject { parametersOf(this, idCardCheck) }

    private val idCardCheck by inject<IdCardCheckPresenter> { parametersOf(this) }
    /**
     * One adapter renders the switch, text and setting-item rows, and stable ids are turned on.
     * showItems swaps its whole list.
     */
    private val adapter = BindingAdapter(
        ::SwitchHolder,
        ::TextHolder,
        ::SettingItemHolder
    ).apply { setHasStableIds(true) }

    override fun showItems(items: List<Any>) {
        adapter.items = items
    }

    override fun showIdCardCheck() {
        idCardCheck.loadStatusAndOpen(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code with no layout inflation. The RecyclerView is the whole
        // screen, with a 1.0f divider between rows.
        val view = RecyclerView(requireContext())
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(view.context)
        view.addItemDecoration(DividerDecoration(ColorRes.core_divider, 1.0f))
        view.setHasFixedSize(true)
        return view
    }

    override fun onPause() {
        super.onPause()
        // Only tell the presenter when the screen is really being closed
        if (requireActivity().isFinishing) {
            // onEnter runs on every view creation, but this call happens only once, when the
            // activity finishes, so the two are not strictly paired.
            presenter.onLeave()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(StringResources.core_chat_setting)
        // This comes after the title is set and the view exists, so the presenter can push items
        // at once.
        presenter.onEnter()
    }
}
