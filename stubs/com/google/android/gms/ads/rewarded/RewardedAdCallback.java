// Stand-in for Google Mobile Ads 19.x (an ad service; not served).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem reward);
}
