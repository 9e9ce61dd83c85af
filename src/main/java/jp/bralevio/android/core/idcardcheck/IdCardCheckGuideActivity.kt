/*
 * Shows the three-step guide for submitting an identity card and starts the submission screen.
 * onCreate fills each step block's number, title, subtitle and images, with overlays taken from
 * the injected IdCardCheckIcons. It underlines the links for the no-ID dialog, the under-18 dialog
 * and the privacy policy, and writes a numbered hint list. The apply button starts submission for
 * a result. A RESULT_OK return passes RESULT_OK on to this guide's own caller and closes it.
 */
package jp.bralevio.android.core.idcardcheck

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.AgeRestrictDialog
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.config.IdCardCheckIcons
import jp.bralevio.android.core.idcardcheck.submit.IdCardCheckSubmitActivity
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.utils.text.SpannableTextUtils
import jp.bralevio.android.utils.text.toLocalizedDigit
import jp.bralevio.android.utils.view.setOnClick
import jp.bralevio.android.utils.view.setOnLinkClick
import app.ui.drawable.RippleStateDrawable
import org.koin.android.ext.android.inject

/**
 * 身分証明書提出ガイドアクティビティ
 */
class IdCardCheckGuideActivity : BaseActivity() {

    /**
     * Injected through Koin; it supplies the drawable ids for the step 2 and step 3 overlay
     * images.
     */
    private val overlayImagesLazy: IdCardCheckIcons by inject()

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Views are cached per id, so the repeated lookups of the same step block in onCreate search
     * the hierarchy only once. It is called only after setContentView has set the layout.
     */
    fun findCachedView(@IdRes id: Int): View = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Offers a report inquiry on the ID_CARD_CHECK topic. Cancel only closes the dialog.
     */
    private fun onNoIdClick() {
        AlertDialog.Builder(this)
            .setTitle(StringResources.id_card_check_guide_no_id_dialog_title)
            .setMessage(StringResources.id_card_check_guide_no_id_dialog_message)
            .setPositiveButton(StringResources.id_card_check_guide_no_id_dialog_button) { _, _ ->
                ReportInquiryActivity.start(
                    this@IdCardCheckGuideActivity,
                    ReportTopic.ID_CARD_CHECK
                )
            }
            .setNegativeButton(StringResources.common_cancel, null)
            .show()
    }

    /**
     * Opened from the textUnder18 link; shows AgeRestrictDialog built from appSettings and two
     * fixed flags.
     */
    private fun onUnder18Click() {
        AgeRestrictDialog(this, appSettings, true, false).show()
    }

    // region Lifecycle
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return for the DEFAULT request code ends the guide. That code is the
        // one the apply button uses to start submission. The guide forwards RESULT_OK so its
        // caller also sees success, and cancelled or other results leave it open.
        if (requestCode == RequestCode.DEFAULT.code && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_id_card_check_guide)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(StringResources.id_card_check_common_title))
        }

        findCachedView(ViewResourceIds.viewStep1).run {
            // All three step blocks reuse the same child ids, so children are searched inside each
            // block rather than across the activity. The step number is mapped character by
            // character through toLocalizedDigit for the locale's language, then formatted into
            // the step label.
            findViewById<TextView>(ViewResourceIds.textStep).run textStep1@{
                background = RippleStateDrawable(resources, ColorRes.core_primary)
                text = getString(
                    StringResources.id_card_check_guide_step,
                    "1".map {
                        SpannableTextUtils.toLocalizedDigit(it, resources.configuration.locale.language)
                    }.joinToString("")
                )
            }
        }
        findCachedView(ViewResourceIds.viewStep2).run {
            findViewById<TextView>(ViewResourceIds.textStep).run textStep2@{
                background =
                    RippleStateDrawable(resources, ColorRes.core_primary)
                text = getString(
                    StringResources.id_card_check_guide_step,
                    "2".map {
                        SpannableTextUtils.toLocalizedDigit(it, resources.configuration.locale.language)
                    }.joinToString("")
                )
            }
        }
        findCachedView(ViewResourceIds.viewStep3).run {
            findViewById<TextView>(ViewResourceIds.textStep).run textStep3@{
                background =
                    RippleStateDrawable(resources, ColorRes.core_primary)
                text = getString(
                    StringResources.id_card_check_guide_step,
                    "3".map {
                        SpannableTextUtils.toLocalizedDigit(it, resources.configuration.locale.language)
                    }.joinToString("")
                )
            }
        }

        // The heading puts the app name into the top title string, and applySpans adds underline
        // and bold to it.
        findCachedView(ViewResourceIds.textTopInfo1).run top1@{
            this@top1 as TextView
            text = SpannableTextUtils.applySpans(
                getString(
                    StringResources.id_card_check_guide_top_title,
                    getString(StringResources.core_app_name)
                ),
                listOf(UnderlineSpan(), StyleSpan(Typeface.BOLD))
            )
        }

        findCachedView(ViewResourceIds.viewStep1).run {
            findViewById<TextView>(ViewResourceIds.textStepTitle).run stepTitle1@{
                text = getString(StringResources.id_card_check_guide_step1_title)
            }
        }
        findCachedView(ViewResourceIds.viewStep2).run {
            findViewById<TextView>(ViewResourceIds.textStepTitle).run stepTitle2@{
                text = getString(StringResources.id_card_check_guide_step2_title)
            }
        }
        findCachedView(ViewResourceIds.viewStep3).run {
            findViewById<TextView>(ViewResourceIds.textStepTitle).run stepTitle3@{
                text = getString(StringResources.id_card_check_guide_step3_title)
            }
        }
        // Step 1 has no subtitle, so its subtitle view is hidden; steps 2 and 3 are given text.
        findCachedView(ViewResourceIds.viewStep1).run {
            findViewById<TextView>(ViewResourceIds.textStepSubtitle).run stepSubtitle1@{
                visibility = View.GONE
            }
        }
        findCachedView(ViewResourceIds.viewStep2).run {
            findViewById<TextView>(ViewResourceIds.textStepSubtitle).run stepSubtitle2@{
                text = getString(StringResources.id_card_check_guide_step2_subtitle)
            }
        }
        findCachedView(ViewResourceIds.viewStep3).run {
            findViewById<TextView>(ViewResourceIds.textStepSubtitle).run stepSubtitle3@{
                text = getString(StringResources.id_card_check_guide_step3_subtitle)
            }
        }

        // Steps 2 and 3 both show the same card image below their subtitle text. The zeros leave
        // the left, top and right drawables empty.
        DrawableResources.id_card_check_img_id_card_big_driver.let { imgRes ->
            findCachedView(ViewResourceIds.viewStep2).run {
                findViewById<TextView>(ViewResourceIds.textStepSubtitle).run stepSubtitle2@{
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, imgRes)
                }
            }
            findCachedView(ViewResourceIds.viewStep3).run {
                findViewById<TextView>(ViewResourceIds.textStepSubtitle).run stepSubtitle3@{
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, imgRes)
                }
            }
        }

        // The overlay drawables come from the injected IdCardCheckIcons rather than from fixed
        // resource ids.
        findCachedView(ViewResourceIds.imageStep2Overlay).let { view ->
            (view as ImageView).setImageResource(overlayImagesLazy.step2OverlayRes)
        }
        findCachedView(ViewResourceIds.imageStep3Overlay).let { view ->
            (view as ImageView).setImageResource(overlayImagesLazy.step3OverlayRes)
        }

        (findCachedView(ViewResourceIds.textNoId) as TextView).run {
            // ORing in UNDERLINE_TEXT_FLAG adds the underline while keeping whatever paint flags
            // are already set on the view.
            paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClick { onNoIdClick() }
        }

        (findCachedView(ViewResourceIds.textUnder18) as TextView).run {
            paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClick { onUnder18Click() }
        }

        (findCachedView(ViewResourceIds.textPrivacyPolicy) as TextView).run {
            paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Unlike the other two links, this one uses setOnLinkClick and delegates to
            // appSettings::goPrivacyPolicy.
            setOnLinkClick(appSettings::goPrivacyPolicy)
        }

        // index + 1 turns the three zero-based positions into (1), (2) and (3). The labelled hints
        // are joined with newlines, one per line.
        findCachedView(ViewResourceIds.textStep2Footer).run textSample@{
            this@textSample as TextView
            text = listOf(
                StringResources.id_card_check_photo_hint_card_type,
                StringResources.id_card_check_photo_hint_birthdate,
                StringResources.id_card_check_photo_hint_authority
            ).mapIndexed { index, red -> "(${index + 1}) ${getString(red)}" }.joinToString(separator = "\n")
        }

        findCachedView(ViewResourceIds.buttonApply).run buttonApply@{
            this@buttonApply as TextView
            // cornerRadiusDp = 0f gives the apply button square corners, while the step badges
            // keep the drawable's default radius.
            background = RippleStateDrawable(resources, ColorRes.core_primary, cornerRadiusDp = 0f)
            setOnClick {
                // The screen event is logged before submission starts, so it is recorded even if
                // the user backs out afterwards.
                analytics.trackScreen("id_check_start_process")

                // Started for a result with DEFAULT, so onActivityResult can close this guide once
                // submission succeeds.
                startActivityForResult(
                    Intent(this@IdCardCheckGuideActivity, IdCardCheckSubmitActivity::class.java),
                    RequestCode.DEFAULT.code
                )
            }
        }
    }
    // endregion

}
