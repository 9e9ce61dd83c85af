/*
 * Extension properties that find a settings row's views by id: the title and value texts, the
 * chevron and important icons, a SwitchCompat and a frame. Each getter searches from its receiver
 * on every read, caches nothing, and casts the result to the declared type. The ids repeat in each
 * row, so lookups for one row go through that row's View or LayoutContainer, not through the
 * activity, whose search finds only the first match.
 */
package kotlinx.android.synthetic.main.core_item_setting

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_item_setting, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.textSettingTitle: TextView get() = findViewById(R.id.textSettingTitle)
val Dialog.textSettingTitle: TextView get() = findViewById(R.id.textSettingTitle)
val Fragment.textSettingTitle: TextView get() = requireView().findViewById(R.id.textSettingTitle)
/**
 * View.findViewById also checks the receiver itself, so called on a row's root it returns the root
 * when the root carries this id.
 */
val View.textSettingTitle: TextView get() = findViewById(R.id.textSettingTitle)
val LayoutContainer.textSettingTitle: TextView get() = containerView!!.findViewById(R.id.textSettingTitle)

val Activity.textSettingValue: TextView get() = findViewById(R.id.textSettingValue)
val Dialog.textSettingValue: TextView get() = findViewById(R.id.textSettingValue)
val Fragment.textSettingValue: TextView get() = requireView().findViewById(R.id.textSettingValue)
val View.textSettingValue: TextView get() = findViewById(R.id.textSettingValue)
val LayoutContainer.textSettingValue: TextView get() = containerView!!.findViewById(R.id.textSettingValue)

val Activity.imageChevronRightIcon: ImageView get() = findViewById(R.id.imageChevronRightIcon)
val Dialog.imageChevronRightIcon: ImageView get() = findViewById(R.id.imageChevronRightIcon)
val Fragment.imageChevronRightIcon: ImageView get() = requireView().findViewById(R.id.imageChevronRightIcon)
val View.imageChevronRightIcon: ImageView get() = findViewById(R.id.imageChevronRightIcon)
val LayoutContainer.imageChevronRightIcon: ImageView get() = containerView!!.findViewById(R.id.imageChevronRightIcon)

val Activity.imageImportantIcon: ImageView get() = findViewById(R.id.imageImportantIcon)
val Dialog.imageImportantIcon: ImageView get() = findViewById(R.id.imageImportantIcon)
val Fragment.imageImportantIcon: ImageView get() = requireView().findViewById(R.id.imageImportantIcon)
val View.imageImportantIcon: ImageView get() = findViewById(R.id.imageImportantIcon)
val LayoutContainer.imageImportantIcon: ImageView get() = containerView!!.findViewById(R.id.imageImportantIcon)

val Activity.switchSetting: SwitchCompat get() = findViewById(R.id.switchSetting)
/**
 * SwitchCompat is the androidx appcompat class. Setting isChecked while an OnCheckedChangeListener
 * is attached calls the listener, so when a recycled row is rebound with its listener still set,
 * the new state is reported as a change.
 */
val Dialog.switchSetting: SwitchCompat get() = findViewById(R.id.switchSetting)
val Fragment.switchSetting: SwitchCompat get() = requireView().findViewById(R.id.switchSetting)
val View.switchSetting: SwitchCompat get() = findViewById(R.id.switchSetting)
val LayoutContainer.switchSetting: SwitchCompat get() = containerView!!.findViewById(R.id.switchSetting)

val Activity.layoutButton: FrameLayout get() = findViewById(R.id.layoutButton)
/**
 * layoutButton is a FrameLayout; a view of another class under this id fails the cast.
 */
val Dialog.layoutButton: FrameLayout get() = findViewById(R.id.layoutButton)
val Fragment.layoutButton: FrameLayout get() = requireView().findViewById(R.id.layoutButton)
val View.layoutButton: FrameLayout get() = findViewById(R.id.layoutButton)
val LayoutContainer.layoutButton: FrameLayout get() = containerView!!.findViewById(R.id.layoutButton)
