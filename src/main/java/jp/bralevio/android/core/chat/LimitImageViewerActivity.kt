/*
 * Full-screen viewer that loads the image named by the "url" extra and closes itself after a
 * countdown. The countdown starts only once the bitmap has arrived. A missing url or a failed load
 * finishes the activity at once. When "extra_room_id" is nonzero, a `ScreenshotObserver` receives
 * resume, pause and destroy events by direct calls, and any screenshot it reports is sent to the
 * API for that room.
 */
package jp.bralevio.android.core.chat

import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.ImageLoader
import app.logging.DisposableUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.common.content.ScreenshotObserver
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.inject

class LimitImageViewerActivity : BaseActivity() {

  private val api: AppApi by inject()
  private val defaultImageLoader: ImageLoader by unsafeLazy { ImageLoader.withActivity(this) }

  private val countdownSeconds = 15
  private var roomId: Long = 0L
  private var screenshotHelper: ScreenshotObserver? = null
  private var countDownTimer: CountDownTimer? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.core_activity_limit_imageviewer)
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN)
    supportActionBar?.hide()
    // 0 means there is no room, so no observer is created and screenshots are never reported.
    roomId = intent.getLongExtra("extra_room_id", 0L)
    if (roomId != 0L) {
      screenshotHelper = ScreenshotObserver(contentResolver, ::onScreenshotTaken)
    }
    // The countdown stays hidden until the image is shown.
    findViewById<RelativeLayout>(R.id.countDownLayout).visibility =
        android.view.View.INVISIBLE
    intent.getStringExtra("url")?.let { url ->
      addDisposable(defaultImageLoader.loadBitmapSingle(url)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<Bitmap> { bitmap ->
          findViewById<ImageView>(R.id.imageView).setImageBitmap(bitmap)
          findViewById<ProgressBar>(R.id.progressBar).visibility =
              android.view.View.INVISIBLE
          findViewById<RelativeLayout>(R.id.countDownLayout).visibility =
              android.view.View.VISIBLE
          startCountdown()
        }, Consumer<Throwable> { finish() }))
    } ?: finish()
  }

  private fun startCountdown() {
    // With `countdownSeconds` at 15, the timer lasts 16000 ms and ticks every 1000 ms. Each tick
    // shows the whole seconds left, truncated, so 15999 ms displays 15.
    countDownTimer = object : CountDownTimer(countdownSeconds * 1000L + 1000L, 1000L) {
      override fun onTick(millisUntilFinished: Long) {
        val remain = (millisUntilFinished / 1000L)
        findViewById<TextView>(R.id.countDownTextView).text = remain.toString()
      }

      override fun onFinish() {
        finish()
      }
    }.start()
  }

  override fun onResume() {
    super.onResume()
    screenshotHelper?.onStateChanged(this, androidx.lifecycle.Lifecycle.Event.ON_RESUME)
  }

  override fun onPause() {
    super.onPause()
    screenshotHelper?.onStateChanged(this, androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
  }

  override fun onDestroy() {
    // Cancelling keeps `onFinish` from calling `finish()` after the activity has already been
    // destroyed.
    countDownTimer?.cancel()
    countDownTimer = null
    screenshotHelper?.onStateChanged(this, androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    super.onDestroy()
  }

  private fun onScreenshotTaken(path: String) {
    if (roomId != 0L) {
      // `roomId` is checked again here. The notification is fire-and-forget on the io scheduler,
      // and its disposable is kept by `DisposableUtils` rather than by this activity.
      DisposableUtils.register(api.sendChatMediaScreenshotNotification(roomId).subscribeOn(Schedulers.io()).subscribe())
    }
  }
}
