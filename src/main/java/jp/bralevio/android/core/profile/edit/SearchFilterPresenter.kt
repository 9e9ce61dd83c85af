/*
 * Declares the operations a search-filter screen's presenter offers: resume, applying or clearing
 * filters, and setting or toggling gender, place, age range, keyword, VIP-only and online-only.
 */
package jp.bralevio.android.core.profile.edit

import jp.bralevio.android.core.model.Gender

interface SearchFilterPresenter {
    fun onResume()

    fun applyFilters()

    fun clearFilters()

    fun showGenderPicker()

    fun setGender(gender: Gender)

    fun showPlacePicker()

    fun setPlace(place: String)

    fun resetAgeRange()

    fun setAgeRange(fromAge: Int, toAge: Int)

    fun setKeyword(keyword: String)

    fun toggleVipOnly()

    fun toggleOnlineOnly()
}
