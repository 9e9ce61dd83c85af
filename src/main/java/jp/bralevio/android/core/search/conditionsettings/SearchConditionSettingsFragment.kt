/*
 * Builds a screen for editing search conditions, where each edit goes to
 * SearchConditionSettingsViewModel and the view model's state flow redraws the same widgets. The
 * text fields, gender picker, age seek bar, switches, interest chips and search menu item call
 * view model handlers. The state collector writes values back into those widgets. In onViewCreated
 * the collector starts first, then the listeners are wired, and vm.init() runs last. Fields
 * wrapped in events are applied once and then flagged as handled, so a state emitted again does
 * not reset what the user is editing.
 */
package jp.bralevio.android.core.search.conditionsettings

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding3.widget.textChanges

import jp.bralevio.android.core.custom.GenderSelector as GenderSelectionView

import interest.InterestItemViewBinder

import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.databinding.CoreFragmentSearchConditionSettingsBinding
import jp.bralevio.android.core.model.Gender
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.bind
import jp.bralevio.common.view.bindMenuClick

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig

class SearchConditionSettingsFragment : BaseFragment() {

    /**
     * Injected through Koin and used only to create the gender selection view.
     */
    private val commonViewConfig: BottomSheetViewConfig by inject()

    /**
     * Created on first access, which happens in init(). The cast throws ClassCastException if the
     * config returns another view type.
     */
    private val viewGenderSelection by lazy(LazyThreadSafetyMode.NONE) {
        commonViewConfig.createGenderSelectionView(binding.layoutGenderSelection) as GenderSelectionView
    }

    override val vm by viewModel<SearchConditionSettingsViewModel>()

    override val binding: CoreFragmentSearchConditionSettingsBinding by binding { inflater, container ->
        CoreFragmentSearchConditionSettingsBinding.inflate(inflater, container, false)
    }

    /**
     * Uses a single item binder, which sends each interest tap to vm.onInterestClick.
     */
    private val interestAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BindingAdapter(
            { InterestItemViewBinder(vm::onInterestClick) },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the search action does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The search action is always shown in the app bar, and tapping it calls vm.onSearchClick.
        menu.add(R.string.core_search)
            .apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                bindMenuClick(vm::onSearchClick)
            }
    }

    override fun onResume() {
        super.onResume()
        vm.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVmObserver()
        init()
        // Runs after the collector and listeners are in place, so the state it produces is
        // rendered and later edits are reported.
        vm.init()
    }

    private fun init() {
        with(binding) {
            viewNicknameVipCover.bind(vm::onNicknameVipCoverClick)
            viewBiographyVipCover.bind(vm::onBiographyVipCoverClick)

            // skipInitialValue drops the value emitted on subscription, so the view model sees
            // only changes. setText in updateNickname also emits here and sends the same text
            // back. The disposable is handed to the base class.
            addDisposable(
                editNickname.textChanges().skipInitialValue().map(CharSequence::toString).subscribe(
                    vm::onNicknameChange,
                ),
            )

            addDisposable(
                editBiography.textChanges().skipInitialValue().map(CharSequence::toString).subscribe(
                    vm::onBiographyChange,
                ),
            )

            // The created view must be attached to its container before it can be shown.
            val genderSelectionView = viewGenderSelection as View
            (genderSelectionView.parent as? ViewGroup)?.removeView(genderSelectionView)
            layoutGenderSelection.addView(genderSelectionView)
            viewGenderSelection.setOnSelectedGenderChanged(vm::onGenderChange)

            ageRangeSeekBar.apply {
                // Ages are bounded to 18–80. Thumb 0 is the lower bound and thumb 1 the upper
                // bound.
                setMin(18)
                setMax(80)
                // Both thumbs are read whichever one moved, so the view model always gets a full
                // pair. For example, dragging the upper thumb to 40 while the lower sits at 25
                // sends (25, 40).
                setOnThumbValueChangeListener { _, _, _, _ ->
                    vm.onAgeRangeChange(getThumb(0).value, getThumb(1).value)
                }
            }

            textPlace.bind(vm::onPlaceClick)
            layoutNoRecentPenaltyTitle.bind(vm::onNoRecentPenaltyClick)
            layoutRecentlyCreatedTitle.bind(vm::onRecentlyCreatedClick)
            // The interest list appears only when the view model enables it. Flexbox wraps the
            // chips into left-aligned rows.
            if (vm.isUserInterestsEnabled()) {
                recyclerInterests.apply {
                    layoutManager = FlexboxLayoutManager(
                        context,
                    ).apply {
                        flexDirection = FlexDirection.ROW
                        justifyContent = JustifyContent.FLEX_START
                    }
                    adapter = interestAdapter
                }
                groupInterests.isVisible = true
            } else {
                groupInterests.isVisible = false
            }
        }
    }

    private fun initVmObserver() = with(vm) {
        // Collection runs only while the lifecycle is at least STARTED. A null field leaves its
        // widget unchanged, while the two switches are set on every emission.
        // Nickname, biography and gender are written only when their state value changes.
        var appliedNickname: String? = null
        var appliedBiography: String? = null
        var appliedGender: Gender? = null
        state.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { state ->
            state.nickname?.takeIf { it != appliedNickname }?.let {
                appliedNickname = it
                updateNickname(it)
            }
            state.biography?.takeIf { it != appliedBiography }?.let {
                appliedBiography = it
                updateBiography(it)
            }
            state.gender?.takeIf { it != appliedGender }?.let {
                appliedGender = it
                updateGender(it)
            }
            state.place?.let(::updatePlace)
            updateNoRecentPenalty(state.noRecentPenalty)
            updateRecentlyCreated(state.recentlyCreated)

            // One-shot events: the content is taken only once, then marked as handled
            state.updateAgeRangeBar?.let { event ->
                val ageRange = if (event.hasBeenHandled) {
                    null
                } else {
                    // Setting the flag on the shared event object means a later collection of the
                    // same state skips this update.
                    event.hasBeenHandled = true
                    event.content
                }
                ageRange?.let { updateAgeRangeBar(it.fromAge, it.toAge) }
            }
            state.updateAgeRangeText?.let { event ->
                val ageRange = if (event.hasBeenHandled) {
                    null
                } else {
                    event.hasBeenHandled = true
                    event.content
                }
                ageRange?.let { updateAgeRangeText(it.fromAge, it.toAge) }
            }
            state.updateVipCoversVisibility?.observe(::updateVipCoversVisibility)
            state.updateVisibility?.let { event ->
                val visibleObject = if (event.hasBeenHandled) {
                    null
                } else {
                    event.hasBeenHandled = true
                    event.content
                }
                visibleObject?.let {
                    updateVisibility(
                        it.vipCoversVisible,
                        it.genderVisible,
                        it.placeVisible,
                    )
                }
            }

            // The list is submitted on every emission, even when the interests group is hidden.
            interestAdapter.submitList(state.interests)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun updateAgeRangeBar(fromAge: Int, toAge: Int) {
        with(binding) {
            // Uses the same thumb indices the listener reads: 0 gets the lower age and 1 the
            // upper.
            ageRangeSeekBar.getThumb(0).setValue(fromAge)
            ageRangeSeekBar.getThumb(1).setValue(toAge)
        }
    }

    private fun updateAgeRangeText(fromAge: Int, toAge: Int) {
        // The string resource takes from and to in that order. For example, (20, 35) fills the
        // first and second placeholders.
        binding.textAgeRange.text = getString(R.string.core_search_condition_age_range, fromAge, toAge)
    }

    private fun updateBiography(biography: String) {
        binding.editBiography.setText(biography)
    }

    private fun updateGender(gender: Gender) {
        viewGenderSelection.selectedGender = gender
    }

    private fun updateNickname(nickname: String) {
        binding.editNickname.setText(nickname)
    }

    private fun updateNoRecentPenalty(isOn: Boolean) {
        binding.switchNoRecentPenalty.isChecked = isOn
    }

    private fun updatePlace(place: String) {
        binding.textPlace.text = place
    }

    private fun updateRecentlyCreated(isOn: Boolean) {
        binding.switchRecentlyCreated.isChecked = isOn
    }

    /**
     * Public, unlike the other updaters. It shows or hides both VIP covers together.
     */
    fun updateVipCoversVisibility(visible: Boolean) {
        with(binding) {
            viewNicknameVipCover.isVisible = visible
            viewBiographyVipCover.isVisible = visible
        }
    }

    /**
     * Applies the three flags delivered together by one visibleObject event.
     */
    private fun updateVisibility(vipCoversVisible: Boolean, genderVisible: Boolean, placeVisible: Boolean) {
        with(binding) {
            updateVipCoversVisibility(vipCoversVisible)
            groupGender.isVisible = genderVisible
            groupPlace.isVisible = placeVisible
        }
    }
}
