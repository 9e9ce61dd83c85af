// Stand-in for Google Mobile Ads 19.x (an ad service; not served): the mediation adapter interface.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdOpened();

    void onVideoStart();

    void reportAdClicked();

    void onAdClosed();

    void onVideoComplete();

    void onAdFailedToShow(String error);

    void onUserEarnedReward(RewardItem rewardItem);
}
