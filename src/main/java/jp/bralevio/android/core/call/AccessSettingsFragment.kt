/*
 * Shows a header and two access-mode rows, one with locked false and one with locked true, and
 * marks the row that matches the call's current lock state. Tapping a row sends that value to the
 * server through the call's API. When the request succeeds, the call is refreshed, isLocked takes the sent value
 * and the adapter redraws. The list is rebuilt in every onResume, and refresh and paging do
 * nothing.
 */
package jp.bralevio.android.core.call

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.base.BaseListFragment
import jp.bralevio.android.core.databinding.CoreFragmentListBinding
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.DividerItemDecoration
import jp.bralevio.common.view.IdentifiableItemHolder
import listitem.IdentifiableItem
import org.koin.android.ext.android.inject
import progress.ProgressTransformer

class AccessSettingsFragment : BaseListFragment() {

    private val myCall: MyCall by inject()

    /**
     * Starts from the call's streaming lock state. Every row's selection predicate compares
     * against this field, so it alone decides which row shows as chosen.
     */
    private var isLocked = myCall.streaming.let { it.locked }

    override val binding: CoreFragmentListBinding by binding { inflater, parent ->
        CoreFragmentListBinding.inflate(inflater, parent, false)
    }
    override fun getAdapter() = adapter
    private val adapter = BindingAdapter(
        ::IdentifiableItemHolder,
        {
            // The predicate reads isLocked each time it is called rather than capturing it, so a
            // later redraw reflects the updated field.
            AccessBindingHolder(
                ::onAccessModeSelect,
                { item -> item.locked == isLocked },
            )
        },
    )
    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> =
        listOf(DividerItemDecoration(2131099871, 1f))
    override fun isRefreshEnabled() = false

    private fun onAccessModeSelect(mode: AccessBindingHolder.Item) {
        val call = myCall
        // This local shadows the field. The request carries the tapped row's value, and the field
        // only changes after success, just before updateUi.
        val isLocked = mode.locked

        // The request runs on the io scheduler and results come back on the main thread. The call
        // is refreshed on completion, before the progress dialog ends and updateUi runs. On error,
        // showError is called and isLocked stays as it was.
        addDisposable(
            call.repository.api
                .updateLocked(call.session.room.id, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { call.refresh() }
                .compose(ProgressTransformer<Any>(::updateProgressDialog))
                .subscribe({
                    this.isLocked = isLocked
                    updateUi()
                }, { error -> showError(error) }),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(2131886305)
    }

    override fun onRefresh() {
    }

    override fun onLoadNextPage(page: Int) {
    }

    override fun onResume() {
        super.onResume()

        updateItems()
    }

    private fun updateItems() {
        val items = listOf(
            IdentifiableItem(2131886302),
            AccessBindingHolder.Item(
                getString(2131886304),
                2131231149,
                false,
            ),
            AccessBindingHolder.Item(
                getString(2131886303),
                2131231147,
                true,
            ),
        )
        adapter.submitList(items)
    }

    // Redraws the selected mode once a change has gone through
    private fun updateUi() {
        // A full rebind is needed because the submitted items themselves are unchanged. Only
        // redrawing makes the predicate run again against the updated field.
        adapter.notifyDataSetChanged()
    }
}
