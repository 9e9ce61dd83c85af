/*
 * A search dialog where the user picks a gender, a place and an age range. Each interaction goes
 * to SearchUserViewModel, and the dialog redraws itself from the view model's state flow. The
 * controls are read and written through properties backed by the views, so a search condition
 * always reflects what is on screen. onViewCreated starts the state observer, wires the views in
 * init, then asks the view model to sync. The one-shot fields in the state are consumed by setting
 * hasBeenHandled, so a state object that is delivered again does not reapply them.
 */
package jp.bralevio.android.core.search.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import io.apptik.widget.MultiSlider
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseFragment
import jp.bralevio.android.core.databinding.CoreDialogSearchBinding
import jp.bralevio.android.core.model.Gender
import jp.bralevio.common.view.click
import jp.bralevio.common.view.getCompatColor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import jp.bralevio.android.core.config.ActionSheetStyle as BottomSheetViewConfig
import jp.bralevio.android.core.custom.GenderSelector as GenderSelectionView

class SearchUserDialog : BaseFragment() {

    companion object {
        private fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
        ): CoreDialogSearchBinding {
            // Passing false means the root is not added to container here; the caller attaches it.
            return CoreDialogSearchBinding.inflate(inflater, container, false)
        }

        /**
         * The condition is a snapshot taken at click time; for example, thumbs at 25 and 40 give
         * fromAge 25 and toAge 40.
         */
        private fun handleSearchButtonClick(dialog: SearchUserDialog) {
            dialog.vm.onSearchButtonClick(
                SearchUserViewModel.SearchCondition(
                    gender = dialog.gender,
                    fromAge = dialog.fromAge,
                    toAge = dialog.toAge,
                    place = dialog.place
                )
            )
        }

        /**
         * Hands the view model the place text currently shown in the spinner.
         */
        private fun handlePlaceSpinnerClick(dialog: SearchUserDialog) {
            dialog.vm.onPlaceSpinnerClick(dialog.place)
        }

        private fun onAgeRangeThumbChanged(
            dialog: SearchUserDialog,
            slider: MultiSlider,
            primaryThumb: MultiSlider.Thumb,
            primaryThumbIndex: Int,
            value: Int
        ) {
            // All listener arguments are ignored; any thumb move only notifies the view model, and
            // the view model decides through state whether the age text is redrawn.
            dialog.vm.onAgeRangeChanges()
        }

        private fun createViewGenderSelection(dialog: SearchUserDialog): GenderSelectionView {
            // The cast throws ClassCastException on the first access of viewGenderSelection if the
            // config returns another view type.
            return dialog.commonViewConfig.createGenderSelectionView(
                rootView = dialog.binding.layoutGenderSelection
            ) as GenderSelectionView
        }
    }

    private val commonViewConfig: BottomSheetViewConfig by inject()

    /**
     * Built on first use with no locking, so it must only be touched from the main thread.
     */
    private val viewGenderSelection by lazy(LazyThreadSafetyMode.NONE) {
        createViewGenderSelection(this)
    }

    override val vm: SearchUserViewModel by viewModel()

    override val binding by binding(inflater = ::inflateBinding)

    /**
     * Thumb 0 holds the lower age and thumb 1 the upper. Both read the binding, so they are only
     * valid while the view exists.
     */
    private var fromAge: Int
        get() = binding.ageRangeSeekBar.getThumb(0).value
        set(value) {
            binding.ageRangeSeekBar.getThumb(0).setValue(value)
        }

    private var toAge: Int
        get() = binding.ageRangeSeekBar.getThumb(1).value
        set(value) {
            binding.ageRangeSeekBar.getThumb(1).setValue(value)
        }

    private var gender: Gender
        get() = viewGenderSelection.selectedGender
        set(value) {
            viewGenderSelection.selectedGender = value
        }

    private var place: String
        get() = binding.placeSpinner.text.toString()
        set(value) {
            binding.placeSpinner.setText(value)
        }

    private fun init() = with(binding) {
        layoutGenderSelection.addView(viewGenderSelection as View)

        commonViewConfig.styleConfirmButton(buttonSearch)

        ageRangeSeekBar.apply {
            // Both thumbs share these bounds of 18 to 80.
            min = 18
            max = 80
        }

        buttonSearch.click { handleSearchButtonClick(this@SearchUserDialog) }
        placeSpinner.click { handlePlaceSpinnerClick(this@SearchUserDialog) }

        ageRangeSeekBar.setOnThumbValueChangeListener { slider, thumb, thumbIndex, value ->
            onAgeRangeThumbChanged(this@SearchUserDialog, slider, thumb, thumbIndex, value)
        }

        // onStopTrackingTouch fires when dragging stops and onStartTrackingTouch when it starts; each reports the current pair of
        // thumb values.
        ageRangeSeekBar.setOnTrackingChangeListener(object :
            MultiSlider.OnTrackingChangeListener {
            override fun onStopTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                vm.onStopChangingAgeRange(fromAge = fromAge, toAge = toAge)
            }

            override fun onStartTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                vm.onStartChangingAgeRange(fromAge = fromAge, toAge = toAge)
            }
        })
    }

    private fun initVmObserver(): Job {
        return vm.state
            .flowWithLifecycle(lifecycle)
            .onEach { state ->
                state.place?.let { place = it }
                // Place and gender are reapplied on every emission whenever they are non-null,
                // unlike the event fields below.
                state.gender?.let { gender = it }
                // One-shot events: each content is handled at most once
                state.ageRange?.let { event ->
                    val range = if (event.hasBeenHandled) {
                        null
                    } else {
                        // The flag is set before the range is used, so if the same state object is
                        // collected again, for example after the lifecycle returns to STARTED, the
                        // range is skipped.
                        event.hasBeenHandled = true
                        event.content
                    }
                    if (range != null) {
                        fromAge = range.fromAge
                        toAge = range.toAge
                    }
                }
                state.updateAgeRangeText?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    // The text is formatted from the slider after any new range above has been
                    // applied. A state carrying both events therefore shows the new numbers.
                    if (content != null) updateAgeRangeText()
                }
                state.closeDialog?.let { event ->
                    val content = if (event.hasBeenHandled) {
                        null
                    } else {
                        event.hasBeenHandled = true
                        event.content
                    }
                    // Dismisses even after the state has been saved, matching the commit in show.
                    if (content != null) dismissAllowingStateLoss()
                }
                // Visibility is not a one-shot field and is applied on every emission.
                setGenderVisible(state.genderVisible)
                setPlaceVisible(state.placeVisible)
            }
            .launchIn(lifecycleScope)
    }

    private fun setGenderVisible(visible: Boolean) = with(binding) {
        containerGender.isVisible = visible
    }

    private fun setPlaceVisible(visible: Boolean) = with(binding) {
        containerPlace.isVisible = visible
    }

    private fun updateAgeRangeText() = with(binding) {
        ageRangeTextView.text = getString(
            R.string.core_search_user_age_range,
            fromAge,
            toAge
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The view model is notified only after the base class has handled the cancel.
        vm.onCancelled()
    }

    // Shown as a dialog, as DialogFragment decides for a fragment added with no container (BaseFragment keeps pages plain).
    override fun setShowsDialog() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog; onCreateView tints its window background.
        return Dialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateDialog has already run at this point, so requireDialog succeeds. If the window
        // or its background is null, no tint is applied.
        requireDialog().window?.apply {
            decorView.background?.setTint(context.getCompatColor(R.color.gray_white))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // flowWithLifecycle only collects once the lifecycle is STARTED, which comes after init
        // has wired the views.
        initVmObserver()
        init()
        // Runs last so that the state it triggers finds the listeners and the slider bounds
        // already in place.
        vm.syncView()
    }

    // Commits allowing state loss; a failing transaction is ignored
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
