// Stand-in for AndroidSwipeLayout (com.daimajia.swipe; the served 1.2.0 aar is built on android.support.v4, which Maven Central does not serve): the row manager for a RecyclerView adapter.
package com.daimajia.swipe.implments;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {
    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter<?> adapter) {
        super(adapter);
    }
}
