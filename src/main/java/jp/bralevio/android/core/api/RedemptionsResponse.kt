/*
 * Carries an optional list of redemptions, null rather than empty by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Redemption

@Keep
class RedemptionsResponse(val redemptions: List<Redemption>? = null)
