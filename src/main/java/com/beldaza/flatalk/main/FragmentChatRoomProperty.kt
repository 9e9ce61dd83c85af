/*
 * Exposes MainActivity's fragmentChatRoom as a bound read-only Kotlin property reference, whose
 * get reads the property from the activity passed in.
 */
package com.beldaza.flatalk.main

import kotlin.jvm.internal.PropertyReference0

internal class FragmentChatRoomProperty(
    activity: MainActivity
) : PropertyReference0(
    activity,
    MainActivity::class.java,
    "fragmentChatRoom",
    "getFragmentChatRoom()Ljp/bralevio/android/core/chat/chatroom/ChatRoomFragment;",
    0
) {
    override fun get(): Any =
        (receiver as MainActivity).fragmentChatRoom
}
