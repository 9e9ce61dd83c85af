/*
 * Action counts before an interstitial; female users get femaleLimit.
 */
package jp.bralevio.android.core.ads

enum class InterstitialTrigger(
    val limit: Int,
    val femaleLimit: Int,
) {
    PROFILE_VISIT(15, 30),
    CHAT_MESSAGE_SEND(25, 50),
}
