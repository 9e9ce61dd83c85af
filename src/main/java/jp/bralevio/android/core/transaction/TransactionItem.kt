/*
 * Pairs a title string resource with a description string resource for one row.
 */
package jp.bralevio.android.core.transaction

class TransactionItem(
    val titleRes: Int,
    val descriptionRes: Int
)
