/*
 * Shows a segmented toggle for none, female and male and keeps it in step with selectedGender in
 * both directions. Setting the property checks the matching button and calls the listener. A tap
 * arrives through the checkedChanges stream and is written back into the property. Because the
 * setter stores the field before checking, and the handler checks for equality, these two paths
 * don't call each other in a loop.
 */
package jp.bralevio.android.core.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import info.hoang8f.android.segmented.SegmentedGroup
import io.reactivex.disposables.CompositeDisposable
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.utils.view.getContextColor
import com.jakewharton.rxbinding3.widget.checkedChanges

class GenderSelectionTextView(
        context: Context,
        attributeSet: AttributeSet
) : FrameLayout(context, attributeSet), GenderSelector {

    private lateinit var segmentedGroup: SegmentedGroup

    private var onSelectedGenderChanged: ((Gender) -> Unit)? = null
    fun getOnSelectedGenderChanged(): ((Gender) -> Unit)? = onSelectedGenderChanged

    override fun setOnSelectedGenderChanged(listener: ((Gender) -> Unit)?) {
        this.onSelectedGenderChanged = listener
    }

    /** @return NONE if no item is selected */
    override var selectedGender: Gender = Gender.NONE
        set(value) {
            // Stored before check() so that when check() fires checkedChanges, the handler already
            // sees the new value and skips assigning it again.
            field = value
            when (value) {
                Gender.NONE -> segmentedGroup.check(ViewResourceIds.noneGenderButton)
                Gender.FEMALE -> segmentedGroup.check(ViewResourceIds.femaleGenderButton)
                Gender.MALE -> segmentedGroup.check(ViewResourceIds.maleGenderButton)
            }
            // Runs on every assignment, even one that repeats the current value; assignments from
            // taps get here only when the gender actually changed.
            onSelectedGenderChanged?.invoke(field)
        }

    /**
     * Declared above the init block so it already exists when initView adds the subscription,
     * because property initializers and init blocks run in declaration order.
     */
    private val disposables = CompositeDisposable()

    init {
        initView(context, attributeSet)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        View.inflate(context, LayoutRes.core_view_gender_selection_text, this)

        segmentedGroup = findViewById(ViewResourceIds.genderSegmentedGroup)
        segmentedGroup.setTintColor(context.getContextColor(ColorRes.core_primary))

        findViewById<RadioButton>(ViewResourceIds.maleGenderButton)
                .also { it.setButtonDrawable(ColorRes.transparent) }

        findViewById<RadioButton>(ViewResourceIds.femaleGenderButton)
                .also { it.setButtonDrawable(ColorRes.transparent) }

        findViewById<RadioButton>(ViewResourceIds.noneGenderButton)
                .also { it.setButtonDrawable(ColorRes.transparent) }

        // Reads android:gravity, which is index 0 as the only attribute requested, and positions
        // the group by it, with START when unset. The cast needs the group's parent to be a
        // FrameLayout, and recycle() releases the typed array.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.gravity)).run {
            val params = segmentedGroup.layoutParams as FrameLayout.LayoutParams
            params.gravity = getInt(0, Gravity.START)
            segmentedGroup.layoutParams = params

            recycle()
        }


        segmentedGroup.checkedChanges()
                .subscribe {
                    when (it) {
                        ViewResourceIds.noneGenderButton -> if (selectedGender != Gender.NONE) selectedGender = Gender.NONE
                        ViewResourceIds.femaleGenderButton -> if (selectedGender != Gender.FEMALE) selectedGender = Gender.FEMALE
                        ViewResourceIds.maleGenderButton -> if (selectedGender != Gender.MALE) selectedGender = Gender.MALE
                    }
                }
                .also { disposables.add(it) }
    }
}
