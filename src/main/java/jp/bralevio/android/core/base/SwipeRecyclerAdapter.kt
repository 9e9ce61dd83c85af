package jp.bralevio.android.core.base

import androidx.recyclerview.widget.RecyclerView

/**
 * Routes swipe-mode calls to a helper built with this adapter.
 */
abstract class SwipeRecyclerAdapter<T: RecyclerView.ViewHolder>: RecyclerView.Adapter<T>(),
        com.daimajia.swipe.d.b, com.daimajia.swipe.d.a {

    private var swipeHelper: com.daimajia.swipe.c.a = com.daimajia.swipe.c.b(this)

    fun getSwipeHelper(): com.daimajia.swipe.c.a = swipeHelper

    override fun g(mode: com.daimajia.swipe.e.a) {
        swipeHelper.g(mode)
    }

    override fun e() {
        swipeHelper.d()
    }
}
