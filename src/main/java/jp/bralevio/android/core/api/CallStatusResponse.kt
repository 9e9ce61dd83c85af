/*
 * Carries flags for phone and video status, both false unless the response sets them.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class CallStatusResponse(
    val phoneStatus: Boolean = false,
    val videoStatus: Boolean = false
)
