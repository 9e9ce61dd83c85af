/*
 * Exposes MainActivity's hasUnreadChats as a bound mutable property reference; get reads the flag,
 * and set casts its argument to Boolean, so a non-Boolean value throws ClassCastException.
 */
package com.beldaza.flatalk.main

import kotlin.jvm.internal.MutablePropertyReference0

internal class HasUnreadChatsProperty(
    main: MainActivity
) : MutablePropertyReference0(main, MainActivity::class.java, "hasUnreadChats", "getHasUnreadChats()Z", 0) {

    override fun get(): Any {
        return (receiver as MainActivity).hasUnreadChats
    }

    override fun set(value: Any?) {
        (receiver as MainActivity).hasUnreadChats = value as Boolean
    }
}
