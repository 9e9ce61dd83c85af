package callui

import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import jp.bralevio.android.core.call.callcategory.CallCategoryViewModel

/**
 * The screen that opens a group call: the topic, the categories and the button that creates the
 * call ([isVideo] tells a video call). Compose UI is a stand-in here (see the README): the screen
 * is a plain column in its ComposeView; a category button selects it in [vm], the create button
 * hands the topic to [vm].
 */
@Composable
fun CallCategoryScreen(vm: CallCategoryViewModel, isVideo: Boolean) {
    val host = LocalView.current as ViewGroup
    val column = LinearLayout(host.context).apply { orientation = LinearLayout.VERTICAL }
    val topic = EditText(host.context)
    column.addView(topic)
    vm.state.value.items.forEach { item ->
        column.addView(Button(host.context).apply {
            setText(item.titleRes)
            setOnClickListener { vm.onSelectCategory(item.label) }
        })
    }
    column.addView(Button(host.context).apply {
        setText(android.R.string.ok)
        setOnClickListener { vm.onClickCreateGroupCall(topic.text.toString()) }
    })
    host.addView(column)
}
