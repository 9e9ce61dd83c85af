/*
 * Carries an optional list of interests, null rather than empty by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Interest

@Keep
class InterestsResponse(val interests: List<Interest>? = null)
