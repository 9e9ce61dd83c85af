/*
 * Binds one TutorialPage to its item layout. Image and title come straight from resource ids, and
 * the message is formatted with arguments that are themselves string resources.
 */
package jp.bralevio.android.core.tutorial

import android.widget.ImageView
import android.widget.TextView
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.TutorialPage
import jp.bralevio.android.utils.view.ItemBinding

class TutorialPageAdapter : ItemBinding<TutorialPage>(LayoutRes.core_item_tutorial_page) {

    override fun accepts(item: Any): Boolean = item is TutorialPage

    override fun bind(item: TutorialPage) {
        // Each id becomes text first; e.g. two ids fill the message's first and second format
        // placeholders.
        val args = item.messageArgIds.map { context.getString(it) }.toTypedArray()

        // Expects the item view to exist when bind runs; the !! throws otherwise.
        containerView!!.run {
            findViewById<ImageView>(ViewResourceIds.imageTutorial).setImageResource(item.imageId)
            findViewById<TextView>(ViewResourceIds.textTutorialTitle).setText(item.titleId)
            findViewById<TextView>(ViewResourceIds.textTutorialMessage).apply {
                text = this@TutorialPageAdapter.context.getString(item.messageId, *args)
            }
        }
    }
}
