/*
 * Exposes MainActivity's fragmentTimelineTab as a bound read-only Kotlin property reference; get
 * reads it from the activity given at construction.
 */
package com.beldaza.flatalk.main

import kotlin.jvm.internal.PropertyReference0

internal class FragmentTimelineTabProperty(
    activity: MainActivity
) : PropertyReference0(
    activity,
    MainActivity::class.java,
    "fragmentTimelineTab",
    "getFragmentTimelineTab()Lcom/beldaza/flatalk/timeline/TimelineTabFragment;",
    0
) {
    override fun get(): Any =
        (receiver as MainActivity).fragmentTimelineTab
}
