package settingitem

/** The last row of the settings list: the app's [version] text, centred when [isCentered]. */
class VersionItem(val version: String, val isCentered: Boolean)
