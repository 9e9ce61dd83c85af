/*
 * Forwards post-submission failures from the PostSubmitter event stream to a callback, delivered
 * on the main thread. The subscription exists only between ON_RESUME and ON_PAUSE of the observed
 * lifecycle, so the callback never runs while the owner is paused.
 */
package jp.bralevio.android.core.post

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PostErrorObserver(
  private val postManager: PostSubmitter,
  private val doOnPostError: (Throwable) -> Unit
) : LifecycleObserver {

  private var disposable: Disposable? = null

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    // Replaced on each resume; onPause disposes it first, so repeated resume and pause cycles
    // never stack subscriptions.
    disposable = postManager
      .eventSubject
      .filter { it is PostSubmitter.PostEvent.PostFailed }
      .map { it as PostSubmitter.PostEvent.PostFailed }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { doOnPostError(it.error) }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    disposable?.dispose()
    disposable = null
  }
}
