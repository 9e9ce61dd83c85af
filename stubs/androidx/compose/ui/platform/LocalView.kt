// Stand-in for Compose UI's LocalView (Compose UI is not served): the ComposeView whose content is running.
package androidx.compose.ui.platform

import android.view.View

object LocalView {
    val current: View
        get() = checkNotNull(composingView.get()) { "LocalView is read from a ComposeView's content only" }
}
