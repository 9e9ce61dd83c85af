// Stand-in for the Five ad SDK (LINE Ads Network; an ad service, not served): an ad slot.
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
}
