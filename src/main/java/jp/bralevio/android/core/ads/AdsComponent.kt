package jp.bralevio.android.core.ads

/**
 * The ad SDKs as the list screens ask for them before building an ad loader: getting the (single)
 * AdsManager starts every ad SDK.
 */
typealias AdsComponent = AdsManager
