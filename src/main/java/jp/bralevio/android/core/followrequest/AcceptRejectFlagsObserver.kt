/*
 * Property delegate for the decisions map that calls the owning view model's showItems after every
 * assignment, including when the new map equals the old one.
 */
package jp.bralevio.android.core.followrequest

import jp.bralevio.android.core.model.realm.User
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class AcceptRejectFlagsObserver(
    initialValue: Map<User, Boolean>,
    private val model: FollowRequestsViewModel
) : ObservableProperty<Map<User, Boolean>>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: Map<User, Boolean>,
        newValue: Map<User, Boolean>
    ) {
        model.showItems()
    }

}
