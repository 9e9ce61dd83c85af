package shared.android.app.library.recycler

import jp.bralevio.android.utils.view.BindingAdapter

/** The older list library's adapter: a [BindingAdapter] of one [ItemViewBinder] row kind. */
class ItemAdapter(binder: () -> ItemViewBinder<*>) : BindingAdapter(binder) {

    @JvmName("setItemList")
    fun setItems(items: List<Any>) {
        this.items = items
    }
}
