package jp.bralevio.android.core.common

import ui.BottomSheetMenuItem

/** The rows of the group-call menu: a voice room or a video room. */
object CallMenuItem {
    val GROUP_CALL_VOICE = BottomSheetMenuItem.CALL_VOICE
    val GROUP_CALL_VIDEO = BottomSheetMenuItem.CALL_VIDEO
}
