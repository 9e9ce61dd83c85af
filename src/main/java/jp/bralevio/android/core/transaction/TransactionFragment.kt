/*
 * Shows a fixed list of eight title and description string pairs in a RecyclerView that is built
 * in code, with no layout file. The adapter is a field that outlives each view. It is attached in
 * onCreateView, filled in onViewCreated along with the activity title, and detached in
 * onDestroyView.
 */
package jp.bralevio.android.core.transaction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.utils.view.BindingAdapter

class TransactionFragment : BaseFragment() {

    private val itemAdapter = BindingAdapter(::TransactionItemBinding)

    private fun createItems(): List<TransactionItem> {
        return listOf(
            TransactionItem(
                StringResources.core_transaction_act_content_company_title,
                StringResources.core_transaction_act_content_company_description
            ),
            TransactionItem(
                StringResources.core_transaction_act_content_address_title,
                StringResources.core_transaction_act_content_address_description
            ),

            TransactionItem(
                StringResources.core_transaction_act_content_contact_title,
                StringResources.core_transaction_act_content_contact_description
            ),

            TransactionItem(
                StringResources.core_transaction_act_content_owner_title,
                StringResources.core_transaction_act_content_owner_description
            ),

            TransactionItem(
                StringResources.core_transaction_act_content_price_title,
                StringResources.core_transaction_act_content_price_description
            ),

            TransactionItem(
                StringResources.core_transaction_act_content_cost_title,
                StringResources.core_transaction_act_content_cost_description
            ),
            TransactionItem(
                StringResources.core_transaction_act_content_payment_title,
                StringResources.core_transaction_act_content_payment_description
            ),
            TransactionItem(
                StringResources.core_transaction_act_content_term_title,
                StringResources.core_transaction_act_content_term_description
            ),
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created directly as the fragment's root view; onDestroyView relies on this to find it
        // again through its cast.
        val view = RecyclerView(requireContext())
        view.adapter = itemAdapter
        view.layoutManager = LinearLayoutManager(view.context)
        // The RecyclerView's own size does not change with its content, so item changes skip a
        // full relayout of it.
        view.setHasFixedSize(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(StringResources.core_transaction_act_title)
        // A new list is built each time the view is created, so a recreated view gets its rows
        // again.
        itemAdapter.items = createItems()
    }

    /**
     * Clearing the adapter unregisters the old RecyclerView from it. The adapter lives in the
     * fragment and would otherwise keep the destroyed view reachable.
     */
    override fun onDestroyView() {
        (view as? RecyclerView)?.adapter = null
        super.onDestroyView()
    }
}
