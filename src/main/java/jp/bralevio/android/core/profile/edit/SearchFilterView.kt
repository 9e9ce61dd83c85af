/*
 * Declares the screen callbacks a search-filter presenter uses to show each filter value and the
 * loading state, and to close the screen.
 */
package jp.bralevio.android.core.profile.edit

import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.model.Gender

interface SearchFilterView : ScreenView {
    fun setGenderOption(genderOption: Gender)

    fun setAgeRange(fromAge: Int, toAge: Int)

    fun setAgeRangeText(fromAge: Int, toAge: Int)

    /**
     * Pushes the state of every filter in one call, along with the loading state and whether
     * recommendations are enabled.
     */
    fun setFilterFlags(onlineOnly: Boolean, vipOnly: Boolean, ageRange: Boolean, place: Boolean, keyword: Boolean, gender: Boolean, loading: Boolean, recommendEnabled: Boolean)

    fun setKeywordText(text: String)

    fun setPlaceText(text: String)

    fun setPlaceName(place: String)

    fun setVipOnly(vipOnly: Boolean)

    fun setOnlineOnly(onlineOnly: Boolean)

    fun setLoading(loading: Boolean)

    fun dismiss()
}
