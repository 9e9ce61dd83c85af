package birthdaylist

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import jp.bralevio.android.core.birthday.BirthdayListViewModel
import jp.bralevio.android.core.config.ActionSheetStyle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The birthday list: a header per day ("Today is" or the date), then each user born that day with
 * their place and a gift button. Compose UI is a stand-in here (see the README): the list is a
 * plain column in its ComposeView, redrawn from [vm]'s pages while the screen lives; a name opens
 * the profile, the gift button sends a gift through [vm], a failed load goes to [vm].
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun BirthdayListContent(vm: BirthdayListViewModel, viewConfig: ActionSheetStyle) {
    val host = LocalView.current as ViewGroup
    val column = LinearLayout(host.context).apply { orientation = LinearLayout.VERTICAL }
    host.addView(column)
    val owner = host.findViewTreeLifecycleOwner() ?: return
    vm.state.flatMapLatest { it.items }.onEach { page ->
        page.error?.let(vm::onErrorState)
        column.removeAllViews()
        page.items.forEach { day ->
            column.addView(TextView(host.context).apply { text = day.months })
            day.users.forEach { user ->
                column.addView(TextView(host.context).apply {
                    text = user.nickname
                    setOnClickListener { vm.onClickProfile(user.id) }
                })
                column.addView(TextView(host.context).apply { text = user.place })
                column.addView(Button(host.context).apply {
                    setText(jp.bralevio.android.core.R.string.birthday_send_gift)
                    setOnClickListener { vm.onSendGiftClick(user.id) }
                })
            }
        }
    }.launchIn(owner.lifecycleScope)
}
