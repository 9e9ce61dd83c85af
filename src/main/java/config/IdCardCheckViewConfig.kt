package config

import jp.bralevio.android.core.config.IdCardCheckIcons

/** The chat input blocker's icons for the ID-card check, from the app's [IdCardCheckIcons]. */
class IdCardCheckViewConfig(icons: IdCardCheckIcons) {
    val idCardCheckIcon: Int = icons.successRes
    val unsubmittedIcon: Int = icons.checkingRes
}
