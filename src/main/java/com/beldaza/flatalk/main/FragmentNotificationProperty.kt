/*
 * Exposes MainActivity's fragmentNotification as a bound read-only Kotlin property reference; get
 * casts the receiver to MainActivity and reads the property.
 */
package com.beldaza.flatalk.main

import kotlin.jvm.internal.PropertyReference0

internal class FragmentNotificationProperty(
    activity: MainActivity
) : PropertyReference0(
    activity,
    MainActivity::class.java,
    "fragmentNotification",
    "getFragmentNotification()Lcom/beldaza/flatalk/notification/NotificationTabFragment;",
    0
) {
    override fun get(): Any =
        (receiver as MainActivity).fragmentNotification
}
