package jp.bralevio.android.core.transaction

/**
 * The page AppNavigator.openSubFragment shows is this package's commercial-transactions page,
 * which SingleFragmentActivity hosts.
 */
typealias SubFragment = TransactionFragment
