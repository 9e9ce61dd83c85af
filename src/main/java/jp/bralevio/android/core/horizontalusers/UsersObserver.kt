/*
 * Property delegate that makes every assignment of the view model's users list rebuild its
 * carousel state.
 */
package jp.bralevio.android.core.horizontalusers

import jp.bralevio.android.core.model.UserWrapper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UsersObserver(
    initialValue: List<UserWrapper>,
    private val model: HorizontalHimaUsersViewModel,
) : ObservableProperty<List<UserWrapper>>(initialValue) {
    /**
     * This runs on each set, even when the new list equals the old one.
     */
    override fun afterChange(property: KProperty<*>, oldValue: List<UserWrapper>, newValue: List<UserWrapper>) {
        model.showItems()
    }
}
