/*
 * Builds a dialog that cannot be cancelled, shown to a temporarily banned user. It displays the
 * remaining ban time from BanTimer and offers four actions: open the rules, pay, watch a rewarded
 * ad and contact support. The pay button is shown only when appConfig.iapGiftPrefix is not empty.
 * Once the dialog is shown, updateBanView redraws the message and posts itself again every second
 * on textContentMessage until the ban stops being active. It then finishes the hosting activity.
 * Payment is left to the onPayClick callback. Reward completion is not handled here, because
 * playRewardAd only loads and shows the ad.
 */
package jp.bralevio.android.core.ban

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.bralevio.android.ads.adloader.RewardedAdLoader
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.common.AlertDialogViews
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.utils.ProgressTransformer
import jp.bralevio.android.utils.text.applySpans
import jp.bralevio.android.utils.view.BaseDialog
import jp.bralevio.android.utils.view.getResourceColor
import jp.bralevio.android.utils.view.setOnClick
import app.util.date.TimeFormatter

class TemporaryBanDialog(
    private val activity: TemporaryBannedActivity,
    private val navigator: AppNavigator,
    private val commonViewConfig: ActionSheetStyle,
    private val ban: BanTimer,
    private val adsManager: AdsManager,
    private val onPayClick: () -> Unit,
    private val appConfig: AppConfig
) : BaseDialog() {
    private val resources: Resources = activity.resources
    /**
     * Assigned in createDialog, so updateBanMessage and updateBanView must not run before the
     * dialog has been created.
     */
    private lateinit var textContentMessage: TextView

    private fun contactAdmin() {
        ReportInquiryActivity.start(activity, ReportTopic.ACCOUNT_TEMPORARY_BANNED)
    }

    private fun playRewardAd() {
        val adLoader: RewardedAdLoader = activity.adLoader
        // The load runs through ProgressTransformer, which ties progress UI to the activity. On
        // success the loaded ad is shown with the same loader. On error a no-video-ads message is
        // shown.
        val request = adsManager.loadRewardAd(adLoader)
            .compose(ProgressTransformer<Any>(activity))
            .subscribe({
                adsManager.showRewardAd(adLoader, null)
            }, {
                activity.errorHandler.showMessageResource(StringResources.core_error_no_video_ads)
            })
        // The subscription is handed to the activity through addDisposable instead of being kept
        // by the dialog.
        activity.addDisposable(request)
    }

    private fun updateBanMessage() {
        val banTimeStr = TimeFormatter.formatTimeSpan(resources, ban.banEndTime)
        val template = resources.getString(StringResources.core_temporary_ban_dialog_message, banTimeStr)
        // The formatted end time is inserted into the message template. applySpans then receives a
        // red foreground span and a bold span to style the result.
        val messageStr = template.applySpans(
            listOf(
                ForegroundColorSpan(resources.getResourceColor(ColorRes.core_text_red)),
                StyleSpan(Typeface.BOLD)
            )
        )
        textContentMessage.text = messageStr
    }

    private fun updateBanView() {
        if (ban.isBanActive) {
            // While the ban is active, the text is rebuilt from ban.banEndTime, so a reduced or
            // cleared ban shows up within a second.
            updateBanMessage()
            // Refresh the remaining time every second while the ban lasts
            textContentMessage.postDelayed(this::updateBanView, 1000)
        } else {
            // After expiry nothing is posted again, which ends the loop and closes the ban screen.
            activity.finish()
        }
    }

    override fun createDialog(): Dialog {
        val sheetBody = View.inflate(activity, LayoutRes.core_part_dialog_image_message, null)
        sheetBody.findViewById<ImageView>(ViewResourceIds.image).setImageResource(commonViewConfig.cancelRes)
        textContentMessage = sheetBody.findViewById(ViewResourceIds.textMessage)
        val dialog = Dialog(activity)
        // With cancel turned off, the back key cannot dismiss the dialog. The activity decides
        // when it is shown and dismissed.
        dialog.setCancelable(false)
        // The countdown starts on every show, for example each time the activity resumes, not when
        // the dialog is created.
        dialog.setOnShowListener {
            updateBanView()
        }
        // Create views
        val views = AlertDialogViews(dialog, commonViewConfig, sheetBody)
        views.titleView.setText(StringResources.core_temporary_ban_dialog_title)
        views.buttonAction1.also {
            it.setText(StringResources.core_temporary_ban_dialog_button_show_term)
            it.setOnClick {
                navigator.openRules()
            }
        }
        views.buttonAction2.also {
            it.visibility = if (appConfig.iapGiftPrefix.isNotEmpty()) View.VISIBLE else View.GONE
            it.setText(StringResources.core_temporary_ban_dialog_button_pay_money)
            // The callback is passed as it is, so the hosting activity decides how payment starts.
            it.setOnClick(onPayClick)
        }
        views.buttonAction3.also {
            it.setText(StringResources.core_temporary_ban_dialog_button_show_ads)
            it.setOnClick {
                playRewardAd()
            }
        }
        views.buttonAction4.also {
            it.setText(StringResources.core_setting_contact)
            it.setOnClick {
                contactAdmin()
            }
        }
        // Return dialog
        return dialog
    }
}
