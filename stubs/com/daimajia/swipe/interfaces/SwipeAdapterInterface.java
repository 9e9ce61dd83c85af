// Stand-in for AndroidSwipeLayout (com.daimajia.swipe; the served 1.2.0 aar is built on android.support.v4, which Maven Central does not serve): an adapter whose rows hold a SwipeLayout.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
