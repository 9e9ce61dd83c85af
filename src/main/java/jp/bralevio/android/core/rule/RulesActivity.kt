/*
 * Builds a screen whose only content is a RecyclerView listing the rules. The adapter gets a
 * factory for each of the two binders and a fixed list of one header and five rules. A vertical
 * linear layout and a surface background are applied before the view becomes the content, and the
 * up arrow and title are set afterwards.
 */
package jp.bralevio.android.core.rule

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.getViewColor

class RulesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val recyclerView = RecyclerView(this)
        // The adapter is given lambdas that create binders, not binder instances.
        recyclerView.adapter = BindingAdapter(
            { RuleHeaderBinder() },
            { RuleItemBinder() }
        ).apply {
            // The list is assigned once and never changed, so six rows are shown.
            items = buildRules()
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setBackgroundColor(recyclerView.getViewColor(ColorRes.core_surface))
        // The list never changes, so the RecyclerView's size never depends on the adapter's
        // contents.
        recyclerView.setHasFixedSize(true)
        setContentView(recyclerView)

        // The up arrow is enabled only when an action bar exists, because the call is skipped on
        // null.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(StringResources.core_rule_title)
    }

    /**
     * The header must come first. Rule numbers are written out, not taken from the position, so a
     * new rule needs both its number and its string.
     */
    private fun buildRules(): List<Any> = listOf(
        RuleHeaderBinder.HeaderItem(
            StringResources.core_rule_header_title,
            StringResources.core_rule_header_message
        ),
        RuleItemBinder.RuleItem(1, StringResources.core_rule_message_1),
        RuleItemBinder.RuleItem(2, StringResources.core_rule_message_2),
        RuleItemBinder.RuleItem(3, StringResources.core_rule_message_3),
        RuleItemBinder.RuleItem(4, StringResources.core_rule_message_4),
        RuleItemBinder.RuleItem(5, StringResources.core_rule_message_5)
    )
}
