/*
 * Loops a shake animation loaded from a resource on one view. startShake resets the view, then
 * restarts the animator from onAnimationEnd each time it finishes, until stopShake ends the loop.
 */
package jp.bralevio.android.core.chat

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.view.View

import jp.bralevio.android.core.AnimatorResources

class ShakeAnimator(private val targetView: View) {
    private val animator = AnimatorInflater.loadAnimator(targetView.context, AnimatorResources.core_shake_shake)

    fun startShake() {
        // Reset first so each shake begins from an upright, fully opaque view.
        targetView.rotation = 0f
        targetView.alpha = 1f
        animator.addListener(object: AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                animator.start()
            }
        })
        animator.setTarget(targetView)
        animator.start()
    }

    fun start() = startShake()

    fun stop() = stopShake()

    fun stopShake() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise restart the loop; rotation and alpha are then reset since cancel leaves
        // the view mid-shake.
        animator.removeAllListeners()
        animator.cancel()
        targetView.rotation = 0f
        targetView.alpha = 1f
    }
}
