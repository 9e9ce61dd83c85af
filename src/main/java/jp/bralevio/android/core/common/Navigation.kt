package jp.bralevio.android.core.common

/**
 * Reopens the main screen so that it shows what a changed setting (region, terms) allows.
 */
fun AppNavigator.refresh() = openMainScreen()
