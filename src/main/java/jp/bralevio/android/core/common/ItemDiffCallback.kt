/*
 * Tells DiffUtil how to match and compare a list that mixes FlaggedItem, IdentifiableItem and
 * ContentItem. Two items are only ever matched when both are the same one of these kinds; any
 * other pair counts as different.
 */
package jp.bralevio.android.core.common

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil

import description.IdentifiableItem

import toggle.FlaggedItem

import content.ContentItem

@StabilityInferred(parameters = 0)
class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is FlaggedItem && newItem is FlaggedItem -> {
            // An id of 0 never matches, so the keys decide. With ids 0 and 0 and keys "a" and "b",
            // the items differ.
            oldItem.id != 0 && oldItem.id == newItem.id
                    || oldItem.key == newItem.key
        }
        oldItem is IdentifiableItem && newItem is IdentifiableItem -> {
            oldItem.id != 0 && oldItem.id == newItem.id
                    || oldItem.key == newItem.key
        }
        oldItem is ContentItem && newItem is ContentItem -> oldItem.content == newItem.content
        else -> false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is FlaggedItem && newItem is FlaggedItem -> {
            // Only a change in flag or count makes a matched flagged item redraw; the other kinds
            // never report changed contents.
            oldItem.isFlagged == newItem.isFlagged && oldItem.count == newItem.count
        }
        oldItem is IdentifiableItem && newItem is IdentifiableItem -> true
        oldItem is ContentItem && newItem is ContentItem -> true
        else -> false
    }
}
