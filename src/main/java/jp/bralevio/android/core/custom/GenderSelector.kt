package jp.bralevio.android.core.custom

import jp.bralevio.android.core.model.Gender

/**
 * Implemented by views that let the user pick one gender value.
 */
interface GenderSelector {
    fun setOnSelectedGenderChanged(listener: ((Gender) -> Unit)?)

    /** @return None if no item is selected */
    var selectedGender: Gender
}
