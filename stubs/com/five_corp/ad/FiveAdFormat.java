// Stand-in for the Five ad SDK (LINE Ads Network; an ad service, not served).
package com.five_corp.ad;

public enum FiveAdFormat {
    CUSTOM_LAYOUT, INTERSTITIAL_LANDSCAPE, INTERSTITIAL_PORTRAIT, VIDEO_REWARD
}
