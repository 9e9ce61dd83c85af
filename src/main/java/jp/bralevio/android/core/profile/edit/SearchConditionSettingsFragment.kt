/*
 * Shows a search-filter screen whose widgets send user input to a lazily built presenter, and
 * whose view-interface methods let that presenter write state back. onViewCreated connects clicks,
 * text streams, the gender selector and the two-thumb age slider to presenter methods, then asks
 * the presenter to clear the filters. The presenter answers through the set* methods, which look
 * each view up again by id and change its visibility, checked state, text or slider thumbs. The
 * toolbar search action hands control to applyFilters, and dismiss closes the host activity.
 */
package jp.bralevio.android.core.profile.edit

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.jakewharton.rxbinding3.widget.textChanges
import io.apptik.widget.MultiSlider
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.custom.GenderSelector
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.utils.view.lazyValue
import jp.bralevio.android.utils.view.setClickAction
import jp.bralevio.android.utils.view.setMenuItemClickAction
import org.koin.android.ext.android.get

class SearchConditionSettingsFragment : BaseFragment(), SearchFilterView {

    /**
     * Built on first access, in onCreateOptionsMenu or onViewCreated, whichever runs first; Koin
     * resolves the five remaining constructor arguments by type.
     */
    private val presenter: SearchFilterPresenter by lazyValue { ProfileEditPresenter(this,
        get(), get(), get(), get(), get()) }

    override val layoutId: Int = LayoutRes.core_fragment_search_condition_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called, so the search action would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // The item is added in code and always shown on the bar; a tap calls applyFilters with no
        // arguments, so the presenter works from the values it has already received.
        menu.add(StringResources.common_search).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }.setMenuItemClickAction(presenter::applyFilters)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Each lookup casts the result of findViewById, so a missing id fails here with an exception.
     * The two text streams skip the text present at subscription, so only later changes reach
     * setPlace and setKeyword.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(StringResources.core_search_condition)

        (requireView().findViewById(ViewResourceIds.layoutRecommendTitle) as ConstraintLayout)
            .setClickAction(presenter::resetAgeRange)

        (requireView().findViewById(ViewResourceIds.viewNicknameVipCover) as View)
            .setClickAction(presenter::toggleVipOnly)

        (requireView().findViewById(ViewResourceIds.viewBiographyVipCover) as View)
            .setClickAction(presenter::toggleOnlineOnly)

        (requireView().findViewById(ViewResourceIds.editNickname) as EditText).let { editText ->
            addDisposable(editText.textChanges().skipInitialValue().map { it.toString() }
                .subscribe(presenter::setPlace))
        }

        (requireView().findViewById(ViewResourceIds.editBiography) as EditText).let { editText ->
            addDisposable(editText.textChanges().skipInitialValue().map { it.toString() }
                .subscribe(presenter::setKeyword))
        }

        (requireView().findViewById<View>(ViewResourceIds.viewGenderSelection) as GenderSelector)
            .setOnSelectedGenderChanged(presenter::setGender)

        (requireView().findViewById(ViewResourceIds.ageRangeSeekBar) as MultiSlider).let {
            // Bounds are set before the listener exists, so they never reach the presenter; ages
            // run from 18 to 80.
            it.min = 18
            it.max = 80
            // Any thumb move sends both thumbs at once: dragging the lower thumb to 25 while the
            // upper one sits at 40 calls setAgeRange(25, 40).
            it.setOnThumbValueChangeListener { _, _, _, _ ->
                presenter.setAgeRange(it.getThumb(0).value, it.getThumb(1).value)
            }
        }

        (requireView().findViewById(ViewResourceIds.textPlace) as TextView)
            .setClickAction(presenter::showPlacePicker)

        (requireView().findViewById(ViewResourceIds.layoutNoRecentPenaltyTitle) as ConstraintLayout)
            .setClickAction(presenter::showGenderPicker)

        // Runs last, after every listener is attached, so values the presenter pushes back through
        // the setters land on views that are already wired.
        presenter.clearFilters()
    }

    override fun setLoading(loading: Boolean) {
        (requireView().findViewById(ViewResourceIds.switchRecentlyCreated) as SwitchCompat)
            .isChecked = loading
    }

    /**
     * Each flag maps true to VISIBLE and false to GONE, so hidden sections also give up their
     * layout space.
     */
    override fun setFilterFlags(
        nicknameVisible: Boolean,
        biographyVisible: Boolean,
        ageVisible: Boolean,
        onlyRecentPenaltyVisible: Boolean,
        onlineOnly: Boolean,
        genderVisible: Boolean,
        placeVisible: Boolean,
        vipOnly: Boolean
    ) {
        (requireView().findViewById(ViewResourceIds.groupNickname) as Group).visibility =
            if (nicknameVisible) View.VISIBLE else View.GONE

        (requireView().findViewById(ViewResourceIds.groupBiography) as Group).visibility =
            if (biographyVisible) View.VISIBLE else View.GONE

        (requireView().findViewById(ViewResourceIds.groupAge) as Group).visibility =
            if (ageVisible) View.VISIBLE else View.GONE

        (requireView().findViewById(ViewResourceIds.layoutNoRecentPenaltyTitle) as ConstraintLayout).visibility =
            if (onlyRecentPenaltyVisible) View.VISIBLE else View.GONE

        // This flag drives the two cover views rather than a section, and reuses setOnlineOnly so
        // both paths give the same result.
        setOnlineOnly(onlineOnly)

        (requireView().findViewById(ViewResourceIds.groupGender) as Group).visibility =
            if (genderVisible) View.VISIBLE else View.GONE

        (requireView().findViewById(ViewResourceIds.groupPlace) as Group).visibility =
            if (placeVisible) View.VISIBLE else View.GONE

        (requireView().findViewById(ViewResourceIds.layoutRecommendTitle) as ConstraintLayout).visibility =
            if (vipOnly) View.VISIBLE else View.GONE
    }

    override fun setOnlineOnly(onlineOnly: Boolean) {
        (requireView().findViewById(ViewResourceIds.viewNicknameVipCover) as View).visibility =
            if (onlineOnly) View.VISIBLE else View.GONE

        (requireView().findViewById(ViewResourceIds.viewBiographyVipCover) as View).visibility =
            if (onlineOnly) View.VISIBLE else View.GONE
    }

    override fun setVipOnly(vipOnly: Boolean) {
        (requireView().findViewById(ViewResourceIds.switchRecommend) as SwitchCompat)
            .isChecked = vipOnly
    }

    /**
     * Changing the field in code makes the textChanges stream from onViewCreated emit, so
     * presenter.setPlace receives this text back.
     */
    override fun setPlaceText(place: String) {
        (requireView().findViewById(ViewResourceIds.editNickname) as EditText)
            .setText(place)
    }

    override fun setKeywordText(keyword: String) {
        (requireView().findViewById(ViewResourceIds.editBiography) as EditText)
            .setText(keyword)
    }

    override fun setGenderOption(gender: Gender) {
        (requireView().findViewById<View>(ViewResourceIds.viewGenderSelection) as GenderSelector)
            .selectedGender = gender
    }

    /**
     * Thumb 0 holds the lower bound and thumb 1 the upper one, the same order the change listener
     * reads.
     */
    override fun setAgeRange(min: Int, max: Int) {
        (requireView().findViewById(ViewResourceIds.ageRangeSeekBar) as MultiSlider).let {
            it.getThumb(0).value = min
            it.getThumb(1).value = max
        }
    }

    override fun setPlaceName(name: String) {
        (requireView().findViewById(ViewResourceIds.textPlace) as TextView).text = name
    }

    /**
     * For min 18 and max 80, both numbers are passed as format arguments to the string resource.
     */
    override fun setAgeRangeText(min: Int, max: Int) {
        (requireView().findViewById(ViewResourceIds.textAgeRange) as TextView).setText(
            getString(StringResources.core_search_age_range, min, max)
        )
    }

    /**
     * Finishes the whole host activity, not only this fragment.
     */
    override fun dismiss() {
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
