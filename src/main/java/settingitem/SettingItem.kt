package settingitem

/**
 * A row of the settings lists: its [title], the current [value] at the end when given, a badge
 * when [showBadge]; a tap on an enabled row ([isEnabled]) runs [onClick].
 */
class SettingItem(
    val title: String,
    val value: (() -> String)? = null,
    val showBadge: Boolean = false,
    val isEnabled: Boolean = true,
    val onClick: () -> Unit,
)
