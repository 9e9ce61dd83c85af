// Stand-in for the Five ad SDK (LINE Ads Network; an ad service, not served): its Google Mobile Ads mediation adapter,
// named in ad requests with the slot id under SlotIdKey.
package com.five_corp.admobadapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class FiveAdMobAdapter implements MediationExtrasReceiver {
    public static final String SlotIdKey = "slotId";
}
