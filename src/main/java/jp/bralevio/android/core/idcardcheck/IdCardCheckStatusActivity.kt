/*
 * Shows one of three ID card check outcomes on a shared image, description and button layout,
 * chosen by a mode name passed in the start intent. start writes the enum's name as an extra, and
 * the lazy mode reads it back with valueOf, so both sides depend on the constant names. onCreate
 * sets the background color, icon, title and message for the chosen mode. Checking can add a
 * contact link, Success adds an age update link that opens a confirmation dialog, and Failed shows
 * a button that reopens the guide through the presenter. When that guide returns OK, the activity
 * finishes.
 */
package jp.bralevio.android.core.idcardcheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.config.IdCardCheckIcons
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.user.IdCardCheckPolicy
import jp.bralevio.android.utils.text.SpannableTextUtils
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.utils.view.setOnClick
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class IdCardCheckStatusActivity : BaseActivity() {
    companion object {
        /**
         * Key under which start stores the mode name and from which the lazy mode reads it back.
         */
        private const val EXTRA_MODE = "mode"

        /**
         * Stores mode.name rather than the enum itself, so renaming a CheckStatus constant changes
         * the string on both sides at once.
         */
        fun start(context: Context, mode: CheckStatus) =
            context.startActivity(
                Intent(context, IdCardCheckStatusActivity::class.java)
                    .putExtra(EXTRA_MODE, mode.name)
            )
    }

    /**
     * Each constant selects one branch of the when in onCreate, which supplies its own background
     * color, icon, title and message.
     */
    enum class CheckStatus {
        Checking,
        Success,
        Failed
    }

    private val statusImages by inject<IdCardCheckIcons>()
    /**
     * The presenter and the check policy are both resolved through Koin with this activity passed
     * as a parameter.
     */
    private val presenter by inject<IdCardCheckPresenter> { parametersOf(this) }
    private val userInteractor by inject<IdCardCheckPolicy> { parametersOf(this) }

    /**
     * Read lazily on first use in onCreate, once the intent is available. For example,
     * start(context, Failed) stores "Failed", and valueOf turns it back into CheckStatus.Failed.
     */
    private val mode by lazy {
        CheckStatus.valueOf(intent?.extras?.getString(EXTRA_MODE) ?: "")
    }

    /**
     * Closes this status screen once the guide opened from the Failed button reports RESULT_OK, so
     * the user does not return to an outdated failed status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (presenter.isIdCardCheckResult(requestCode, resultCode)) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_activity_image_with_description_and_button)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.id_card_check_status_title)
        // The action button is visible only in Failed mode; its click handler is attached in the
        // Failed branch below.
        findViewById<MaterialButton>(R.id.buttonAction).run {
            isVisible = mode == CheckStatus.Failed
            setText(R.string.id_card_check_common_verify)
        }
        // None of the three modes uses the layout's separate message title.
        findViewById<TextView>(R.id.textStatusMessageTitle).isVisible = false

        when (mode) {
            CheckStatus.Checking -> {
                findViewById<View>(R.id.viewStatusBackground).run {
                    setBackgroundColor(getContextColor(R.color.core_id_card_check_status_checking))
                }

                findViewById<ImageView>(R.id.imageStatus).run {
                    setImageResource(statusImages.checkingRes)
                }

                findViewById<TextView>(R.id.textStatusTitle).run {
                    text = getString(
                        R.string.id_card_check_status_checking_title
                    )
                }

                findViewById<TextView>(R.id.textStatusMessageDescription).run description@{
                    // Without LinkMovementMethod, taps on the ClickableSpan in the contact text
                    // would not reach onClick.
                    movementMethod = LinkMovementMethod.getInstance()
                    // The contact link is added only when the policy reports the check as due;
                    // otherwise an empty string is appended and the message has no link.
                    val contactMessage = if (userInteractor.isCheckDue())
                        // The leading newline puts the contact text on its own line, and the whole
                        // contact string gets both the underline and the click span.
                        SpannableStringBuilder()
                            .append("\n")
                            .append(
                                SpannableTextUtils.applySpans(
                                    getString(R.string.id_card_check_status_checking_message_contact),
                                    listOf(
                                        UnderlineSpan(),
                                        object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                openContactUs()
                                            }
                                        }
                                    )
                                )
                            )
                    else ""
                    // The labelled receiver makes clear that the text being set is this
                    // description TextView's.
                    this@description.text = SpannableStringBuilder()
                        .append(resources.getString(R.string.id_card_check_status_checking_message))
                        .append(contactMessage)
                }
            }
            CheckStatus.Success -> {
                findViewById<View>(R.id.viewStatusBackground).run {
                    setBackgroundColor(getContextColor(R.color.core_id_card_check_status_success))
                }
                findViewById<ImageView>(R.id.imageStatus).run {
                    setImageResource(statusImages.successRes)
                }
                findViewById<TextView>(R.id.textStatusTitle).run {
                    text = getString(R.string.id_card_check_status_success_title)
                }
                findViewById<TextView>(R.id.textStatusMessageDescription).run {
                    // Needed so the age update span below responds to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    // The success message has the app name formatted into it and is followed by
                    // the age update link.
                    text = SpannableStringBuilder()
                        .append(
                            getString(
                                R.string.id_card_check_status_success_message,
                                getString(R.string.core_app_name)
                            )
                        )
                        .append(
                            // Only the age update text after the blank line is underlined and clickable
                            SpannableStringBuilder()
                                .append("\n\n")
                                .inSpans(
                                    UnderlineSpan(),
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            showAgeUpdateDialog()
                                        }
                                    }
                                ) {
                                    append(getString(R.string.id_card_check_age_update))
                                }
                        )
                }
            }
            // The Failed message has no spans, so no link movement is set; the action button
            // offers the way forward instead.
            CheckStatus.Failed -> {
                findViewById<View>(R.id.viewStatusBackground).run {
                    setBackgroundColor(getContextColor(R.color.core_id_card_check_status_failed))
                }
                findViewById<ImageView>(R.id.imageStatus).run {
                    setImageResource(statusImages.failedRes)
                }
                findViewById<TextView>(R.id.textStatusTitle).run {
                    text = getString(R.string.id_card_check_status_failed_title)
                }
                findViewById<TextView>(R.id.textStatusMessageDescription).run {
                    text = getString(R.string.id_card_check_status_failed_message)
                }
                findViewById<MaterialButton>(R.id.buttonAction).run {
                    // Passes this activity so the guide's result comes back to onActivityResult
                    // here.
                    setOnClick { presenter.openGuide(this@IdCardCheckStatusActivity) }
                }
            }
        }
    }

    /**
     * Opens the inquiry screen preset to the ID card check topic; both the Checking contact link
     * and the age update dialog's positive button use it.
     */
    private fun openContactUs() {
        ReportInquiryActivity.start(
            this,
            ReportTopic.ID_CARD_CHECK
        )
    }

    /**
     * Asks for confirmation before contacting support. Only the positive button leads to
     * openContactUs, and cancel just closes the dialog.
     */
    private fun showAgeUpdateDialog() {
        errorHandler.showDialogFromResources(
            titleRes = R.string.id_card_check_age_update_dialog_title,
            messageRes = R.string.id_card_check_age_update_dialog_message,
            positiveButtonRes = R.string.id_card_check_age_update_dialog_positive_action,
            negativeButtonRes = R.string.common_cancel,
            onPositiveButtonClick = ::openContactUs
        )
    }
}
