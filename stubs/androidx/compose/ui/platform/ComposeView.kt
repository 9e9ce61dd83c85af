// Stand-in for Compose UI's ComposeView (androidx.compose.ui is not served on Maven Central, and no Compose compiler
// plugin is used, so composable lambdas are plain lambdas): a view that holds its content and, as a renderer that
// draws nothing, runs it once when the view is attached to a window (or at once, when it already is).
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.compose.runtime.Composable

/** The ComposeView whose content is running on this thread, for composables such as BackHandler. */
internal val composingView = ThreadLocal<ComposeView?>()

class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    private var content: (@Composable () -> Unit)? = null
    private var composed = false

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        composed = false
        if (isAttachedToWindow) compose()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        compose()
    }

    private fun compose() {
        val content = content ?: return
        if (composed) return
        composed = true
        val outer = composingView.get()
        composingView.set(this)
        try {
            content()
        } finally {
            composingView.set(outer)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }
}
