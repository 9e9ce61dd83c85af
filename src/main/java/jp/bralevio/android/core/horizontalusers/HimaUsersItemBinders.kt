/*
 * Four BindingItem binders for the hima users' list, each building its views in code and choosing
 * its item by an instance check in matches. The header binder puts a horizontal RecyclerView
 * inside its row and gives it a separate BindingAdapter. The other three binders match CoolDown,
 * UserWrapper and HimaMoreItem, and they send their taps to one shared
 * HorizontalHimaUsersViewModel.
 */
package jp.bralevio.android.core.horizontalusers

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cooldown.CoolDown
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.BindingItem

/** A list's header row ([HorizontalUserItem.Header]): its title over the horizontal strip of hima users in [adapter]. */
class HorizontalHimaUsersItemBinder(private val titleRes: Int, private val adapter: BindingAdapter) :
    BindingItem<HorizontalUserItem.Header>() {
    private val title by lazyView { TextView(context()) }

    override fun createBinding(): ViewBinding = LinearLayout(context()).apply {
        orientation = LinearLayout.VERTICAL
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The labelled this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property, not the binder's constructor argument.
            adapter = this@HorizontalHimaUsersItemBinder.adapter
        })
        // The title is inserted at index 0 after the strip was added, so it ends up above the
        // strip.
        addView(title, 0)
    }.let { view -> ViewBinding { view } }

    override fun matches(item: Any) = item is HorizontalUserItem.Header

    override fun bind(item: HorizontalUserItem.Header) {
        // The text comes from the titleRes given to the binder, so every header bound by one
        // binder shows the same title, whatever the item carries.
        title.setText(titleRes)
    }
}

/** The strip's first cell ([CoolDown]): the button that starts hima now, disabled while it cools down. */
class HimaUserCardItemBinder(private val context: Context, private val vm: HorizontalHimaUsersViewModel) : BindingItem<CoolDown>() {
    /**
     * The click goes straight to the view model. bind does nothing with the CoolDown, so the
     * button keeps the text and state it had when it was created.
     */
    private val button by lazyView { Button(context).apply { text = "Hima now"; setOnClickListener { vm.onHimaClick() } } }

    override fun createBinding(): ViewBinding = button.let { view -> ViewBinding { view } }

    override fun matches(item: Any) = item is CoolDown

    override fun bind(item: CoolDown) {}
}

/** A hima user's icon in the strip; a tap opens the user. */
class HimaUserIconItemBinder(private val vm: HorizontalHimaUsersViewModel, private val imageLoader: ImageLoader) :
    BindingItem<UserWrapper>() {
    private val icon by lazyView { ImageView(context()) }

    /**
     * The handler is attached once, when the binding is created, not on every bind.
     */
    override fun createBinding(): ViewBinding = icon.apply { setOnClick(vm::onHimaUserClick) }.let { view -> ViewBinding { view } }

    override fun matches(item: Any) = item is UserWrapper

    /**
     * The user may be null, and it is passed to the image loader as it is.
     */
    override fun bind(item: UserWrapper) = imageLoader.loadAvatar(item.user, icon)
}

/** The strip's last cell ([HimaMoreItem]); a tap opens all hima users. */
class HimaUsersMoreItemBinder(private val vm: HorizontalHimaUsersViewModel) : BindingItem<HimaMoreItem>() {
    /**
     * The tap does not depend on the bound item, because HimaMoreItem carries no data.
     */
    override fun createBinding(): ViewBinding =
        TextView(context()).apply { text = "More"; setOnClickListener { vm.onHimaMoreClick() } }.let { view -> ViewBinding { view } }

    override fun matches(item: Any) = item is HimaMoreItem

    override fun bind(item: HimaMoreItem) {}
}
