/*
 * Exposes MainActivity's fragmentProfile as a bound read-only Kotlin property reference, whose get
 * reads it from the activity passed in.
 */
package com.beldaza.flatalk.main

import kotlin.jvm.internal.PropertyReference0

internal class FragmentProfileProperty(
    activity: MainActivity
) : PropertyReference0(
    activity,
    MainActivity::class.java,
    "fragmentProfile",
    "getFragmentProfile()Ljp/bralevio/android/core/profile/ProfileFragment;",
    0
) {
    override fun get(): Any =
        (receiver as MainActivity).fragmentProfile
}
