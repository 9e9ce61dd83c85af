/*
 * Defines a suspending, callable contract that opens a URL for an ad object and returns a Boolean.
 */
package com.unity3d.ads.core.domain

import android.content.Intent
import com.unity3d.ads.core.data.model.AdObject

interface HandleOpenUrl {
    /**
     * Omitted arguments default to Intent.ACTION_VIEW, no extras, and not using an activity for
     * result.
     */
    suspend operator fun invoke(
        adObject: AdObject,
        url: String,
        packageName: String?,
        action: String? = Intent.ACTION_VIEW,
        extras: Map<String, Any?>? = null,
        useActivityForResult: Boolean = false
    ): Boolean
}
