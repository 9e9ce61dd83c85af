package ratingcallscreen

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView

/**
 * The post-call rating screen. Compose UI is a stand-in here (see the README): the screen is a
 * plain column in its ComposeView, one button for each rating from 1 to 5 stars, which sends it
 * with [onSendClick], and a close button, which calls [onClose].
 */
@Composable
fun RatingCallScreen(onClose: () -> Unit, onSendClick: (Int) -> Unit) {
    val host = LocalView.current as ViewGroup
    val column = LinearLayout(host.context).apply { orientation = LinearLayout.VERTICAL }
    (1..5).forEach { rating ->
        column.addView(Button(host.context).apply {
            text = "★".repeat(rating)
            setOnClickListener { onSendClick(rating) }
        })
    }
    column.addView(Button(host.context).apply {
        setText(android.R.string.cancel)
        setOnClickListener { onClose() }
    })
    host.addView(column)
}
