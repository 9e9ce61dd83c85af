/*
 * Exposes the hasUnreadNotifications flag of a CorePreferences instance as a bound mutable
 * property reference, so reads and writes go straight to that preferences object.
 */
package com.beldaza.flatalk.main

import jp.bralevio.android.core.CorePreferences
import kotlin.jvm.internal.MutablePropertyReference0

internal class HasUnreadNotificationsProperty(
    prfes: CorePreferences
) : MutablePropertyReference0(
    prfes,
    CorePreferences::class.java,
    "hasUnreadNotifications",
    "getHasUnreadNotifications()Z",
    0
) {

    override fun get(): Any {
        return (receiver as CorePreferences).hasUnreadNotifications
    }

    /**
     * The cast means null or any non-Boolean value throws ClassCastException before the preference
     * is written.
     */
    override fun set(value: Any?) {
        (receiver as CorePreferences).hasUnreadNotifications = value as Boolean
    }
}
