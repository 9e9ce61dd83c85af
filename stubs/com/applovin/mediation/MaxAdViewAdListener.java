// Stand-in for AppLovin MAX (an ad mediation service; not served): the events of a banner view.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
