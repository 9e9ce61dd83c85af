// Stand-in for AndroidSwipeLayout (com.daimajia.swipe; the served 1.2.0 aar is built on android.support.v4, which Maven Central does not serve): the commands that open and close rows.
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.util.Attributes;

public interface SwipeItemMangerInterface {
    void closeAllItems();

    void setMode(Attributes.Mode mode);
}
