package theme

import androidx.compose.runtime.Composable

/**
 * The app's Compose theme around a screen. Compose UI is a stand-in here (see the README), so the
 * theme has nothing to apply and runs the content as it is.
 */
@Composable
fun AppTheme(colors: Any?, darkTheme: Boolean, dynamicColor: Boolean, highContrast: Boolean, content: @Composable () -> Unit) {
    content()
}
