/*
 * Verifies a phone number with a code sent by SMS. On first creation it requests an SMS, then
 * watches the code field and submits automatically once exactly four non-blank characters are
 * present, or when the Done menu item is pressed. All requests go through the injected
 * UserRepository, results are observed on the main thread, and every subscription is handed to
 * addDisposable. A successful submit shows a dialog that cannot be dismissed, which sets RESULT_OK
 * and finishes. The user can also ask for the SMS again or, for "+81" only, request a call.
 */
package jp.bralevio.android.core.phonenumbercheck

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.logging.args
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.ProgressTransformer
import jp.bralevio.android.utils.view.setThrottledOnClick
import jp.bralevio.android.utils.view.setThrottledOnMenuItemClick
import org.koin.android.ext.android.inject

class PhoneNumberCheckSubmitActivity: BaseActivity() {

    private val userInteractor: UserRepository by inject()

    /**
     * Args carries only the country code, using the same one-string parcel layout as in
     * writeToParcel and createFromParcel.
     */
    class Args(
            val countryCode: String
    ): Parcelable {

        class SubmitArgsCreator: Parcelable.Creator<Args> {
            override fun createFromParcel(source: Parcel): Args {
                return Args((source.readString()!!))
            }

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = SubmitArgsCreator()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(countryCode)
        }

        override fun describeContents(): Int = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.core_activity_phone_number_check_submit)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.features_phone_number_check_verification)

        val arguments = intent.args<Args>()

        findViewById<TextView>(R.id.buttonCall).apply {
            // Only the exact string "+81" shows the call button. Any other value, including "81"
            // without the plus, hides it.
            visibility = when(arguments.countryCode) {
                "+81" -> View.VISIBLE
                else -> View.GONE
            }
            setThrottledOnClick(onClickAction = ::onCallClick)
        }

        findViewById<TextView>(R.id.buttonResend).setThrottledOnClick(
                onClickAction = ::onResendSmsClick
        )

        addDisposable(findViewById<EditText>(R.id.editSms)
                .textChanges()
                .subscribe {
            // The check runs on every text change, so typing the fourth character submits.
            // Deleting and retyping that character submits again. Four spaces are excluded by
            // isNotBlank.
            if(it.length == 4 && it.isNotBlank()) {
                submitSmsCode()
            }
        })

        // Sending only when bundle is null avoids a new SMS on every configuration change or
        // restore. showDialog is false because the first send shows no success message.
        if(bundle == null) {
            sendSmsCode(showDialog = false)
        }
    }

    private fun onCallClick() {
        errorHandler.showDialogFromResources(
                messageRes = R.string.features_phone_number_check_verify_by_call_dialog_message,
                positiveButtonRes = R.string.common_yes,
                onPositiveButtonClick = ::requestPhoneNumberCheckCallCode,
                negativeButtonRes = R.string.common_no
        )
    }

    private fun onResendSmsClick() {
        errorHandler.showDialogFromResources(
                messageRes = R.string.features_phone_number_check_sms_send_again_dialog_message,
                positiveButtonRes = R.string.common_yes,
                onPositiveButtonClick = { sendSmsCode(true) },
                negativeButtonRes = R.string.common_no
        )
    }

    private fun requestPhoneNumberCheckCallCode() {
        // Here success only shows a message resource. Unlike sendSmsCode, this chain does not
        // compose ProgressTransformer.
        addDisposable(userInteractor.fetchPhoneVerificationRemoval()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            errorHandler.showMessageResource(R.string.features_phone_number_check_wait_call_dialog_message)
                        }
                ) { showError(it) })
    }

    private fun sendSmsCode(showDialog: Boolean) {
        addDisposable(userInteractor.fetchPhoneVerification()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressTransformer<Any>(this))
                .subscribe({
                    // showDialog is true only when the request comes from the resend confirmation,
                    // so only resends show the success message.
                    if(showDialog) {
                        errorHandler.showMessageResource(R.string.features_phone_number_check_sms_send_again_success_dialog_message)
                    }
                }) { showError(it) })
    }

    private fun submitSmsCode() {
        // The code is read from the field at call time rather than taken from the emitted value.
        // This way the watcher and the Done item both submit whatever the field currently holds.
        val code = findViewById<EditText>(R.id.editSms).text.toString()
        addDisposable(userInteractor.submitIdentityCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Because cancelable is false, the user can only leave through OK. Every
                    // successful submit therefore sets the result before finish.
                    errorHandler.showDialogFromResources(
                            cancelable = false,
                            messageRes = R.string.features_phone_number_check_verified_dialog_message,
                            positiveButtonRes = R.string.common_ok,
                            onPositiveButtonClick = {
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                    )
                }) {
                    val apiError = AppError.errorResponse(it)
                    // An error code equal to NotFound is shown as a wrong-code message. A null
                    // apiError or any other code falls through to the generic showError.
                    if(apiError?.errorCode == AppError.Type.NotFound.value) {
                        errorHandler.showMessageResource(R.string.features_phone_number_check_error_wrong_code_message)
                    } else {
                        showError(it)
                    }
                })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.common_done).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // The Done item only checks that the text is not blank, so unlike the watcher it
            // submits codes of any length, for example "12".
            setThrottledOnMenuItemClick {
                val code = findViewById<EditText>(R.id.editSms).text
                if(code.isNotBlank()) {
                    submitSmsCode()
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }
}
