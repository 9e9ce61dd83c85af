// Stand-in for Amazon Publisher Services (an ad bidding service; not served).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
