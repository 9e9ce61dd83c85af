// Stand-in for Amazon Publisher Services (an ad bidding service; not served): a bid (never made here).
package com.amazon.device.ads;

public class DTBAdResponse {
    private DTBAdResponse() {
    }
}
