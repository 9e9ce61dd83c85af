package jp.bralevio.android.core.chat.messages

import jp.bralevio.android.core.chat.ChatCheckType

/** What keeps the user from writing in the room: the presenter generation's ChatCheckType under the chat screen's names. */
typealias BlockerType = ChatCheckType
typealias Blocker = ChatCheckType

val ChatCheckType.actionTextRes: Int get() = getButtonTextRes()
val ChatCheckType.colorRes: Int get() = getColorRes()
val ChatCheckType.titleRes: Int get() = getTitleRes()
val ChatCheckType.messageRes: Int get() = getMessageRes()
