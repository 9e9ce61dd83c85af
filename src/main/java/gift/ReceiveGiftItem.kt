package gift

import jp.bralevio.android.core.model.Redemption

/** A gift that arrived in a call, with the name of who sent it. */
data class ReceiveGiftItem(val gift: Redemption.Gift, val displayName: String)
