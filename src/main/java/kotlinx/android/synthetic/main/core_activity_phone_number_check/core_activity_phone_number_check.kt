/*
 * Extension properties that find the phone-number check screen's views by id: the number field,
 * the country code picker and the description text. Each getter runs a fresh findViewById on every
 * read and caches nothing, so code that reads one view many times can hold it in a local. The
 * result is cast to the declared type.
 */
package kotlinx.android.synthetic.main.core_activity_phone_number_check

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.beldaza.flatalk.R
import com.hbb20.CountryCodePicker
import kotlinx.android.extensions.LayoutContainer

// The views of layout core_activity_phone_number_check, found by id in an activity, a dialog, a fragment's view, a view or a LayoutContainer.

val Activity.editPhoneNumber: EditText get() = findViewById(R.id.editPhoneNumber)
/**
 * A dialog searches its own window, so its content must be set before the first read; the view
 * found must be an EditText or a subclass, or the cast fails.
 */
val Dialog.editPhoneNumber: EditText get() = findViewById(R.id.editPhoneNumber)
val Fragment.editPhoneNumber: EditText get() = requireView().findViewById(R.id.editPhoneNumber)
val View.editPhoneNumber: EditText get() = findViewById(R.id.editPhoneNumber)
val LayoutContainer.editPhoneNumber: EditText get() = containerView!!.findViewById(R.id.editPhoneNumber)

/**
 * CountryCodePicker is the com.hbb20 picker class; a view of any other class under this id fails
 * the cast.
 */
val Activity.countryCodePicker: CountryCodePicker get() = findViewById(R.id.countryCodePicker)
val Dialog.countryCodePicker: CountryCodePicker get() = findViewById(R.id.countryCodePicker)
val Fragment.countryCodePicker: CountryCodePicker get() = requireView().findViewById(R.id.countryCodePicker)
val View.countryCodePicker: CountryCodePicker get() = findViewById(R.id.countryCodePicker)
val LayoutContainer.countryCodePicker: CountryCodePicker get() = containerView!!.findViewById(R.id.countryCodePicker)

val Activity.textDescription: TextView get() = findViewById(R.id.textDescription)
val Dialog.textDescription: TextView get() = findViewById(R.id.textDescription)
val Fragment.textDescription: TextView get() = requireView().findViewById(R.id.textDescription)
val View.textDescription: TextView get() = findViewById(R.id.textDescription)
val LayoutContainer.textDescription: TextView get() = containerView!!.findViewById(R.id.textDescription)
