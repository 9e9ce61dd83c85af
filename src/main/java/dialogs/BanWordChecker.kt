package dialogs

/** The view models' name of the app's ban-word check. */
typealias BanWordChecker = jp.bralevio.android.core.common.BanWordChecker
