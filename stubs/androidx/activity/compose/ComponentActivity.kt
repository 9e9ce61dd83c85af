// Stand-in for androidx.activity:activity-compose (served, but it needs Compose UI, which is not): setContent puts a
// ComposeView holding the content in as the activity's content view.
@file:JvmName("ComponentActivityKt")

package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView

fun ComponentActivity.setContent(
    parent: CompositionContext? = null,
    content: @Composable () -> Unit,
) {
    val view = ComposeView(this)
    view.setContent(content)
    setContentView(view)
}
