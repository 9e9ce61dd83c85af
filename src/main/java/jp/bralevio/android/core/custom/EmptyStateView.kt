/*
 * Builds an empty-list placeholder in code: it inflates a fixed layout into itself, then sets the
 * image, title and description from the given resource ids, each of which is optional.
 */
package jp.bralevio.android.core.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds

/**
 * This four-argument constructor is the only one, so the view can't be inflated from XML and must
 * be created in code; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class EmptyStateView(
        context: Context,
        @DrawableRes imageRes: Int?,
        @StringRes titleRes: Int?,
        @StringRes descriptionRes: Int?
) : FrameLayout(context) {

    init {
        View.inflate(context, LayoutRes.core_part_list_empty, this)

        val emptyImage = findViewById<ImageView>(ViewResourceIds.emptyImage)
        val emptyTitle = findViewById<TextView>(ViewResourceIds.emptyTitle)
        val emptyDescription = findViewById<TextView>(ViewResourceIds.emptyDescription)

        // A null id leaves that child as the inflated layout defines it.
        imageRes?.also {
            emptyImage.setImageResource(it)
        }
        titleRes?.also {
            emptyTitle.text = context.getString(it)
        }
        descriptionRes?.also {
            emptyDescription.text = context.getString(it)
        }
    }
}
