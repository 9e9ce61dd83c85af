package jp.bralevio.android.core.settings.info

import jp.bralevio.android.core.appinfo.AppInfoFragment

/**
 * The settings' app-information page (AppNavigator.openInfoFragment) is the app info fragment,
 * which SingleFragmentActivity hosts.
 */
typealias InfoFragment = AppInfoFragment
