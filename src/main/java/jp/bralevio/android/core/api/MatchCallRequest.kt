/*
 * Carries a single integer gender value for a match call.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class MatchCallRequest(val gender: Int)
