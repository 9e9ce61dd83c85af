package switchitem

import androidx.annotation.StringRes

/**
 * A switch row of the chat settings list: [title] names it; the switch shows only when
 * [switchVisibility] is set, on when [isSwitchOn]; a tap on the row runs [onSwitchToggled].
 */
class FlaggedItem(
    @StringRes val title: Int,
    val switchVisibility: Boolean,
    val isSwitchOn: Boolean,
    val onSwitchToggled: () -> Unit,
)
