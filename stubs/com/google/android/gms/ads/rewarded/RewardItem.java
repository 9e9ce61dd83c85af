// Stand-in for Google Mobile Ads 19.x (an ad service; not served).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
