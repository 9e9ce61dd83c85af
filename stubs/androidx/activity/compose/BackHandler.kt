// Stand-in for androidx.activity:activity-compose (served, but it needs Compose UI, which is not): while the content
// of a ComposeView runs, BackHandler adds a back callback to the dispatcher of the view's activity, for the life of
// the view's lifecycle owner.
@file:JvmName("BackHandlerKt")

package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.composingView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val view = checkNotNull(composingView.get()) { "BackHandler must be called from a ComposeView's content" }
    val owner = view.findViewTreeOnBackPressedDispatcherOwner() ?: view.context.dispatcherOwner()
        ?: error("No OnBackPressedDispatcherOwner was provided")
    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() = onBack()
    }
    val lifecycleOwner = view.findViewTreeLifecycleOwner() ?: owner as? LifecycleOwner
    if (lifecycleOwner != null) {
        owner.onBackPressedDispatcher.addCallback(lifecycleOwner, callback)
    } else {
        owner.onBackPressedDispatcher.addCallback(callback)
    }
}

private fun Context.dispatcherOwner(): OnBackPressedDispatcherOwner? = when (this) {
    is OnBackPressedDispatcherOwner -> this
    is ContextWrapper -> baseContext.dispatcherOwner()
    else -> null
}
