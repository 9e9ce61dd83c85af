/*
 * Collects a phone number and submits it. On success it opens a follow-up screen through
 * appSettings with request code PHONE_NUMBER_CHECK. When that screen returns RESULT_OK, this
 * activity also reports RESULT_OK and finishes. The Next action sits in the options menu, and the
 * description text carries two clickable links.
 */
package jp.bralevio.android.core.phonenumbercheck

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.RequestCode.PHONE_NUMBER_CHECK
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.ProgressTransformer
import jp.bralevio.android.utils.text.spannable
import kotlinx.android.synthetic.main.core_activity_phone_number_check.*
import org.koin.android.ext.android.get

class PhoneNumberCheckActivity : BaseActivity() {

    /* UserInteractor */
    private val userInteractorLazy: UserRepository by lazy(LazyThreadSafetyMode.NONE) { get() }

    private val userInteractor: UserRepository
        get() = userInteractorLazy

    /* Functions */
    private fun onNextClick() {
        if (stateRelay.isThrottled()) return

        // Blank input is ignored without showing any message.
        if (editPhoneNumber.text.isBlank()) return

        val countryCode = countryCodePicker.selectedCountryCodeWithPlus
        // Leading zeros are dropped so the national form joins the country code: "+81" with
        // "09012345678" becomes "+819012345678".
        val phoneNumber = editPhoneNumber.text.toString().trimStart('0')

        // The subscription is registered through addDisposable, and its callbacks run on the main
        // thread.
        userInteractor.submitPhoneNumber("$countryCode$phoneNumber")
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ProgressTransformer<Any>(this))
            .subscribe({
                appSettings.openPhoneNumberSubmit(countryCode, PHONE_NUMBER_CHECK)
            }, {
                // Any failure, not only a malformed number, shows the invalid-number message.
                errorHandler.showMessageResource(R.string.features_phone_number_check_error_invalid_phone_number)
            })
            .also(::addDisposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes, and results other than RESULT_OK, leave this screen open.
        if (requestCode == PHONE_NUMBER_CHECK.code && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_phone_number_check)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Text
        setTitle(R.string.features_phone_number_check_verification)
        // Builds a ClickableSpan that runs the given action when tapped.
        val linkSpan = { action: () -> Unit ->
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    action()
                }
            }
        }
        // The first spannable call uses its default marker for the terms-of-use phrase; the second
        // links the phrase marked with '*' to the privacy policy.
        textDescription.apply {
            text = getString(
                R.string.features_phone_number_check_phone_number_description,
                getString(R.string.core_app_name)
            )
                // Link phrase
                .spannable(
                    spans = listOf(
                        linkSpan(appSettings::goTermsOfUse)
                    )
                )
                // Link phrase marked with '*'
                .spannable(
                    spans = listOf(
                        linkSpan(appSettings::goPrivacyPolicy)
                    ),
                    linkChar = '*'
                )
        }
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        textDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.common_next).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Returns true so the click counts as handled.
            setOnMenuItemClickListener { onNextClick(); true }
        }

        return super.onCreateOptionsMenu(menu)
    }
}
