/*
 * Tracks which RecyclerView child lies nearest the list's vertical middle and publishes its
 * adapter position as a stream. Each scroll recomputes and emits that position. A lifecycle pause
 * emits NO_POSITION but keeps the last value, and resume re-emits it. The watcher must be
 * registered as both a scroll listener and a lifecycle observer.
 */
package jp.bralevio.android.core.post

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

@StabilityInferred(parameters = 0)
internal class RecyclerViewItemFocusWatcher : RecyclerView.OnScrollListener(), LifecycleEventObserver {

  private val focusedAdapterPositionSubject = PublishSubject.create<Int>()

  val focusedAdapterPositionChanges: Observable<Int> = focusedAdapterPositionSubject.hide()

  private var focusedPosition: Int = RecyclerView.NO_POSITION

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val middleOfRecyclerView = recyclerView.height / 2

    // Zero-height children are skipped. With none left, or with no layout manager, NO_POSITION is
    // stored and emitted.
    val childViewList = recyclerView.children
        .filter { it.height > 0 }
        .sortedWith(VisibilityComparator(middleOfRecyclerView))

    focusedPosition = childViewList
        .firstOrNull()
        ?.let { recyclerView.layoutManager?.getPosition(it) }
        ?: RecyclerView.NO_POSITION

    focusedAdapterPositionSubject.onNext(focusedPosition)
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
      Lifecycle.Event.ON_RESUME -> setFocusedPos()
      Lifecycle.Event.ON_PAUSE -> resetFocusedPos()
      else -> Unit
    }
  }

  fun resetFocusedPos() = focusedAdapterPositionSubject.onNext(RecyclerView.NO_POSITION)

  fun setFocusedPos() = focusedAdapterPositionSubject.onNext(focusedPosition)

  // Orders views by how far their vertical centre lies from centerY.
  internal class VisibilityComparator(private val centerY: Int) : Comparator<View> {

    // With centerY 500, a view at top 400 with height 100 has centre 450 and distance 50. It sorts
    // before a view centred at 600, which has distance 100.
    override fun compare(view1: View, view2: View): Int {
      val v1CenterY = view1.top + (view1.height / 2)
      val d1 = abs(centerY - v1CenterY)

      val v2CenterY = view2.top + (view2.height / 2)
      val d2 = abs(centerY - v2CenterY)

      return d1.compareTo(d2)
    }
  }
}
