/*
 * A draggable floating view that lives in its own overlay window added straight to the
 * WindowManager rather than inside a layout. show attaches it with the shared windowParams and
 * stores the tap callback, and hide clears the callback and removes the window, so hide expects a
 * prior show. On touch, ACTION_DOWN records where the finger landed, ACTION_MOVE moves the window,
 * and ACTION_UP either counts as a tap or starts an animation that slides the window to the nearer
 * side edge. windowParams holds the live position; updatePosition and snapToEdge both write to it
 * and push it to the WindowManager.
 */
package jp.bralevio.android.utils.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.getSystemService
import app.logging.DeviceInfo
import kotlin.math.abs
import kotlin.math.max

/**
 * フロートビュー
 *
 * @param context コンテキスト
 * @param attrs 属性
 * @param defStyleAttr ユーザインターフェースのテーマ
 */
class FloatView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The !! throws at construction if the system returns no WindowManager.
     */
    private val windowManager = context.getSystemService<WindowManager>()!!
    private val displayHelper = DeviceInfo(context)
    /**
     * TYPE_APPLICATION_OVERLAY from Android O onward and TYPE_PHONE before it. With START|TOP
     * gravity, x and y are offsets from the top-left. The window starts at the full screen width
     * horizontally and at half the screen height vertically.
     */
    private val windowParams = WindowManager.LayoutParams().apply {
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        format = 1
        // Not focusable, so key input stays with the window underneath. Not touch-modal, so
        // touches outside this view reach the windows behind it.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        gravity = Gravity.START or Gravity.TOP
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        x = displayHelper.screenSize.width
        y = displayHelper.screenSize.height / 2
    }

    /**
     * True while the snap animation runs; onTouchEvent skips all drag handling during that time.
     */
    private var animating = false
    private var onClick: (() -> Unit)? = null

    /**
     * touchOffset is the finger's position inside the view at ACTION_DOWN; subtracting it while
     * dragging keeps the grabbed point under the finger.
     */
    private val touchOffset = Point(0, 0)
    private val touchPoint = Point(0, 0)
    private val startPoint = Point(0, 0)

    /**
     * フロートビューを隠す
     *
     */
    fun hide() {
        onClick = null
        windowManager.removeView(this)
    }

    /**
     * フロートビューを表示する
     *
     * @param onClick ビューをタップされたときのコールバック
     */
    fun show(onClick: () -> Unit) {
        this.onClick = onClick
        windowManager.addView(this, windowParams)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (animating) return super.onTouchEvent(event)
        val rect = Rect()
        // Raw Y is measured from the top of the screen, so the visible frame's top is subtracted:
        // rawY 500 with a frame top of 60 gives touchPoint.y 440.
        getWindowVisibleDisplayFrame(rect)
        val top = rect.top
        touchPoint.set(event.rawX.toInt(), (event.rawY - top).toInt())
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchOffset.set(event.x.toInt(), event.y.toInt())
                startPoint.set(touchPoint.x, touchPoint.y)
            }
            MotionEvent.ACTION_UP -> {
                // This is the larger of the two axis distances: from (100, 200) to (102, 205) it
                // is 5 px.
                val moved = max(abs(startPoint.x - touchPoint.x), abs(startPoint.y - touchPoint.y))
                // Less than 3 dp of movement between down and up counts as a tap.
                if (moved < viewDpToPx(3f)) {
                    onClick?.invoke()
                } else {
                    snapToEdge()
                }
            }
            MotionEvent.ACTION_MOVE -> updatePosition(touchPoint.x - touchOffset.x, touchPoint.y - touchOffset.y)
            // A cancelled gesture still snaps, so the view does not stay stranded mid-drag.
            MotionEvent.ACTION_CANCEL -> snapToEdge()
        }
        return super.onTouchEvent(event)
    }

    /**
     * 位置調整する
     */
    private fun snapToEdge() {
        val screenWidth = displayHelper.screenSize.width
        val start = windowParams.x
        // The view goes to the right edge if its centre is past the screen's centre, otherwise to
        // x = 0. Example: screen 1080, width 200, x 700 gives centre 800 > 540, so it ends at 880.
        val end = if (start + width / 2 > screenWidth / 2) screenWidth - width else 0
        ValueAnimator.ofFloat(0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The hardware layer is used only for the duration of the slide.
                    setLayerType(LAYER_TYPE_NONE, null)
                    animating = false
                }

                override fun onAnimationStart(animation: Animator) {
                    setLayerType(LAYER_TYPE_HARDWARE, null)
                    animating = true
                }
            })
            addUpdateListener {
                // x moves linearly from start to end with the animation fraction, while y stays
                // where the drag left it.
                updatePosition(start + ((end - start) * it.animatedFraction).toInt(), windowParams.y)
            }
        }.start()
    }

    /**
     * 表示位置を更新する
     */
    private fun updatePosition(x: Int, y: Int) {
        // Skips the update while the view is not attached, which includes animation frames that
        // arrive after hide.
        if (parent == null) return
        windowParams.x = x
        windowParams.y = y
        windowManager.updateViewLayout(this, windowParams)
    }
}
