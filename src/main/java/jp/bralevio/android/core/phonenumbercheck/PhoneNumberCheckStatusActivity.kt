/*
 * Shows whether a phone number has been verified. The number arrives in the Args parcel, and
 * onCreate chooses the success layout or the not-yet-verified layout depending on whether that
 * number is empty. showStatus then fills the same layout with the chosen colour, image, texts and
 * one action button. Both branches reach goPhoneNumberCheck, but the verified one asks for
 * confirmation first. When a result for RequestCode.PHONE_NUMBER_CHECK comes back as RESULT_OK,
 * onActivityResult closes this screen.
 */
package jp.bralevio.android.core.phonenumbercheck

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.logging.args
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.getTintedIcon
import jp.bralevio.android.utils.view.setOnClickAction

class PhoneNumberCheckStatusActivity: BaseActivity() {

    /**
     * Args holds only phoneNumber, so writeToParcel and createFromParcel must keep the same
     * single-string layout. If fields are added, both must write and read them in the same order.
     */
    class Args(
            val phoneNumber: String
    ): Parcelable {

        class StatusArgsCreator: Parcelable.Creator<Args> {
            /**
             * readString()!! throws if the parcel holds a null string. writeToParcel always writes
             * the non-null phoneNumber, so a parcel written by this class reads back without
             * error.
             */
            override fun createFromParcel(source: Parcel): Args = Args((source.readString()!!))
            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = StatusArgsCreator()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(phoneNumber)
        }

        override fun describeContents(): Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_image_with_description_and_button)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.features_phone_number_check_status_title)

        val arguments = intent.args<Args>()
        when {
            // Only the empty string counts as not verified. Any non-empty value, even " ", shows
            // the checked state and puts the number into the message title.
            arguments.phoneNumber.isNotEmpty() -> {
                // Checked
                showStatus(
                        backgroundColor = R.color.core_id_card_check_status_success,
                        imageRes = R.drawable.features_img_phone_checked,
                        titleRes = R.string.features_phone_number_check_status_complete_title,
                        messageTitle = getString(
                                R.string.features_phone_number_check_status_complete_phone_number,
                        arguments.phoneNumber),
                        messageDescription = getString(
                                R.string.features_phone_number_check_status_complete_description,
                                getString(R.string.core_app_name)
                        ),
                        actionRes = R.string.features_phone_number_check_status_complete_action,
                        action = ::onChangePhoneNumberClick
                )
            }
            else -> {
                // Not verified yet
                showStatus(
                        backgroundColor = R.color.core_id_card_check_status_failed,
                        imageRes = R.drawable.features_img_phone,
                        titleRes = R.string.features_phone_number_check_status_incomplete_title,
                        messageTitle = "",
                        messageDescription = getString(R.string.features_phone_number_check_status_incomplete_description),
                        actionRes = R.string.features_phone_number_check_verify,
                        action = ::goPhoneNumberCheck
                )
            }
        }
    }

    /**
     * Every findViewById here expects ids from the layout that onCreate sets, so this must only be
     * called after setContentView.
     */
    private fun showStatus(
            @ColorRes backgroundColor: Int,
            @DrawableRes imageRes: Int,
            @StringRes titleRes: Int,
            messageTitle: CharSequence,
            messageDescription: CharSequence,
            @StringRes actionRes: Int,
            action: () -> Unit
    ) {
        findViewById<View>(R.id.viewStatusBackground).setBackgroundColor(getContextColor(backgroundColor))
        findViewById<ImageView>(R.id.imageStatus).setImageDrawable(getTintedIcon(imageRes))

        findViewById<TextView>(R.id.textStatusTitle).setText(titleRes)
        findViewById<TextView>(R.id.textStatusMessageTitle).apply {
            text = messageTitle
            // The not-verified branch passes an empty messageTitle, and GONE hides that view so it
            // takes no space in the layout.
            visibility = if(messageTitle.isNotEmpty()) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.textStatusMessageDescription).text = messageDescription

        findViewById<MaterialButton>(R.id.buttonAction).setOnClickAction(action)
        findViewById<MaterialButton>(R.id.buttonAction).setText(actionRes)
    }

    /**
     * Changing a number that is already verified needs confirmation. Only the positive button goes
     * on to goPhoneNumberCheck, and cancelling leaves the screen unchanged.
     */
    private fun onChangePhoneNumberClick() {
        errorHandler.showDialogFromResources(
                messageRes = R.string.features_phone_number_check_phone_number_change_dialog_message,
                positiveButtonRes = R.string.common_change,
                onPositiveButtonClick = ::goPhoneNumberCheck,
                negativeButtonRes = R.string.common_cancel
        )
    }

    private fun goPhoneNumberCheck() {
        appSettings.openPhoneNumberCheck(RequestCode.PHONE_NUMBER_CHECK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK for the request code used in goPhoneNumberCheck closes this screen. A
        // cancel or any other code leaves it open with its earlier status, because onCreate does
        // not run again.
        if(requestCode == RequestCode.PHONE_NUMBER_CHECK.code && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
