// Stand-in for AppLovin MAX (an ad mediation service; not served): a loaded ad (never loaded here).
package com.applovin.mediation;

public interface MaxAd {
}
