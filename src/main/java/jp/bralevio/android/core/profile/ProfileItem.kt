package jp.bralevio.android.core.profile

import jp.bralevio.android.core.model.realm.User

/**
 * The header row of a profile's list: the user shown above the posts (null until loaded).
 */
class ProfileItem(val user: User?)

/** The name the profile header holders know the item by. */
typealias PhotoStep = ProfileItem
