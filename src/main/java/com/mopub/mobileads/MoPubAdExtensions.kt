/*
 * Extension accessors on MoPubAd that delegate to its adViewController. When the controller is
 * null, getters fall back to null, 0, false or an empty TreeMap, and setters and loadAd do
 * nothing.
 */
package com.mopub.mobileads

import android.location.Location
import android.view.View
import com.mopub.common.MoPub
import java.util.TreeMap

/**
 * Returns null whenever MoPub reports that personal information cannot be collected, even if the
 * controller holds keywords.
 */
val MoPubAd.userDataKeywords: String?
    get() = if (MoPub.canCollectPersonalInformation()) adViewController?.userDataKeywords else null

val MoPubAd.adUnitId: String?
    get() = adViewController?.adUnitId

val MoPubAd.adHeight: Int
    get() = adViewController?.adHeight ?: 0

val MoPubAd.adWidth: Int
    get() = adViewController?.adWidth ?: 0

val MoPubAd.localExtras: Map<String, Any>
    get() = adViewController?.getLocalExtras() ?: TreeMap<String, Any>()

val MoPubAd.location: Location?
    get() = adViewController?.location

val MoPubAd.keywords: String?
    get() = adViewController?.keywords

fun MoPubAd.resumeAutoRefresh() {
    adViewController?.resumeRefresh()
}

fun MoPubAd.pauseAutoRefresh() {
    adViewController?.pauseRefresh()
}

fun MoPubAd.loadFailUrl(errorCode: MoPubErrorCode): Boolean {
    return adViewController?.loadFailUrl(errorCode) ?: false
}

fun MoPubAd.setLocalExtras(localExtras: Map<String, Any?>) {
    adViewController?.setLocalExtras(localExtras)
}

fun MoPubAd.setKeywords(keywords: String?) {
    adViewController?.setKeywords(keywords)
}

fun MoPubAd.setAdUnitId(adUnitId: String) {
    adViewController?.setAdUnitId(adUnitId)
}

fun MoPubAd.setUserDataKeywords(userDataKeywords: String?) {
    adViewController?.setUserDataKeywords(userDataKeywords)
}

fun MoPubAd.setAdContentView(view: View) {
    adViewController?.setAdContentView(view)
}

fun MoPubAd.loadAd() {
    val adViewController = adViewController ?: return
    // The requested size comes from resolveAdSize and is set before loadAd, so the request carries
    // it.
    adViewController.setRequestedAdSize(resolveAdSize())
    adViewController.loadAd()
}
