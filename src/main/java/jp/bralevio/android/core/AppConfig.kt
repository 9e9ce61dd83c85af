package jp.bralevio.android.core

/**
 * A single immutable set of per-build settings. Because it is a data class, its generated toString
 * includes every field, including the key and secret values.
 */
data class AppConfig(
    val isDebug: Boolean,
    val baseUrl: String,
    val configBaseUrl: String,
    val shouldSendLanguageHeader: Boolean,
    val appNameForAppServer: String,
    val appNameForConfig: String,
    val idCheckAppName: String,
    val idCheckSecretKey: String,
    val idCheckFreeDays: Long,
    val databaseName: String,
    val serverName: String,
    val agoraAppId: String,
    val apiKey: String,
    val appVersion: String,
    val appVersionKey: String,
    val sharedKey: String,
    val supportEmail: String,
    val supportLineId: String,
    val faqUrl: String,
    val appSharingUrl: String,
    val recaptchaSiteKey: String,
    val vipPriceJpYen: String,
    val iapProductIdVip: String,
    val sharedStoreKey: String,
    val twitterConsumerKey: String,
    val twitterConsumerSecret: String,
    val lineChannelId: String,
    val firstPostTextJP: String,
    val iapGiftPrefix: String,
    val deepLinkSchemeHashtag: String,
    /** The pattern of a hashtag in post text, highlighted while writing. */
    val hashtagRegex: String = "[#＃][^\\s#＃]+",
    /** The page on the ad partners' use of data that the settings link to. */
    val adsPrivacyPolicyUrl: String = "",
) {
    /** The subscription's product and price, as the older VIP screen reads them. */
    val corePaymentConfig: PaymentConfig get() = PaymentConfig(iapProductIdVip, vipPriceJpYen)

    class PaymentConfig(val iapProductId: String, val iapPrice: String)
}
