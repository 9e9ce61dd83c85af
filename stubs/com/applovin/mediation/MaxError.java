// Stand-in for AppLovin MAX (an ad mediation service; not served): why an ad failed.
package com.applovin.mediation;

public interface MaxError {
    int NO_FILL = 204;

    int getCode();

    String getMessage();
}
