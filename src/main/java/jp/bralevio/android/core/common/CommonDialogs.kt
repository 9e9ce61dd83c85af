/*
 * Builds and shows a screen's dialogs: alert dialogs, list dialogs, a bottom action sheet, and the
 * prompts that lead to reward ads, interstitial ads or the VIP screen. Most alert dialogs go
 * through showDialogFromResources, which looks up strings through the view and hands them to
 * showDialogWithItems. That method builds the dialog inside the shared throttler and ties it to
 * the view's disposables through bindDialogLifecycle. Ad loads go through AdsManager and
 * ProgressTransformer, and their subscriptions are also stored on the view. The ActionDialog
 * prompts, the account-required dialog and the underage dialog are built and shown directly,
 * without the throttler.
 */
package jp.bralevio.android.core.common

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.ReviewLauncher
import app.util.date.ActionThrottler
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.RewardTrigger
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.common.item.IconActionHolder
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.core.maintenance.MaintenanceNoticeDialog
import jp.bralevio.android.core.utils.ProgressTransformer
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.setting.login.AccountTakeoverActivity
import jp.bralevio.android.core.setting.profile.ProfileSettingsActivity
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.init
import jp.bralevio.android.utils.view.toCompletable
import jp.bralevio.android.utils.view.getStringOrNull
import jp.bralevio.android.utils.view.viewDpToPx

/**
 * Holds the screen, its style and feature flags, the ads manager and the preferences, and every
 * dialog method below reads from these.
 */
class CommonDialogs(
    private val context: Context,
    private val view: ScreenView,
    private val commonViewConfig: ActionSheetStyle,
    private val featureConfig: FeatureFlags,
    private val adsManager: AdsManager,
    private val corePreferences: CorePreferences
) {

    /**
     * Created once at construction from view.appSettings, so the view must already supply
     * appSettings when this class is built.
     */
    private val maintenance: MaintenanceNoticeDialog =
        MaintenanceNoticeDialog(context, view.appSettings, commonViewConfig, corePreferences)
    /**
     * One instance is shared by showDialogWithItems and showActionSheet, so both are gated through
     * the same throttler.
     */
    private val throttler = ActionThrottler(500L)

    /**
     * Exposes the single maintenance dialog built at construction rather than creating a new one
     * on each read.
     */
    val maintenanceManager: MaintenanceNoticeDialog
        get() = maintenance

    /**
     * Subscribes to the dialog's Completable and registers that subscription with the view through
     * addDisposable.
     */
    private fun bindDialogLifecycle(dialog: Dialog) {
        view.addDisposable(dialog.toCompletable().subscribe())
    }

    private fun runThrottled(block: () -> Unit) {
        throttler.runIfAllowed(block)
    }

    /**
     * Loads a reward ad from the view's adLoader and shows it with the same trigger once loading
     * succeeds.
     */
    private fun loadRewardAd(requireProgress: RewardTrigger) {
        val rewardedAd = view.adLoader
        val disposable = adsManager.loadRewardAd(rewardedAd)
            .compose(ProgressTransformer<Unit>(view))
            .subscribe({
                adsManager.showRewardAd(rewardedAd, requireProgress)
            }, {
                // リワード動画の取得に失敗しました
                adsManager.resetRewardCount(requireProgress)
                // The reward count for this trigger is reset before the error appears, so a failed
                // load does not leave it partly counted.
                view.errorHandler.showMessageResource(StringResources.core_error_no_video_ads)
            })
        view.addDisposable(disposable)
    }

    private fun showRewardAdDialog(requireProgress: RewardTrigger) {
        ActionDialog(
            context = context,
            commonViewConfig = commonViewConfig,
            titleRes = requireProgress.titleResId,
            messageRes = requireProgress.messageResId,
            imageRes = commonViewConfig.subtitleRes,
            button1TextRes = StringResources.core_ads_play_video,
            onAction1Click = {
                loadRewardAd(requireProgress)
                true
            }
        ).show()
    }

    private fun showVipDialog(requireProgress: RewardTrigger) {
        ActionDialog(
            context = context,
            commonViewConfig = commonViewConfig,
            titleRes = requireProgress.titleResId,
            messageRes = requireProgress.vipMessageResId,
            imageRes = commonViewConfig.subtitleRes,
            button1TextRes = StringResources.common_vip_become_vip,
            button1ColorRes = ColorRes.core_vip,
            button2TextRes = StringResources.core_ads_play_video,
            onAction1Click = {
                view.appSettings.openVip()
                true
            },
            onAction2Click = {
                loadRewardAd(requireProgress)
                true
            }
        ).show()
    }
    /**
     * For example, when showTips is true the user gets the two-button VIP dialog, and its second
     * button still offers the video. When it is false, only the video dialog appears.
     */
    fun showPremiumPrompt(cause: RewardTrigger) {
        if (featureConfig.showTips) {
            showVipDialog(cause)
        } else {
            showRewardAdDialog(cause)
        }
    }

    /**
     * Each resource id is resolved through view.getStringFromRes, and any null result becomes an
     * empty string before the call moves on to showDialogWithItems.
     */
    fun showDialogFromResources(
        cancelable: Boolean = true,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        @StringRes positiveButtonRes: Int = 0,
        @StringRes negativeButtonRes: Int = 0,
        @StringRes neutralButtonRes: Int = 0,
        items: List<TextItem> = listOf(),
        onPositiveButtonClick: (() -> Unit) = {},
        onNegativeButtonClick: (() -> Unit) = {},
        onNeutralButtonClick: (() -> Unit) = {}
    ) {
        showDialogWithItems(
            cancelable = cancelable,
            title = view.getStringFromRes(titleRes) ?: "",
            message = view.getStringFromRes(messageRes) ?: "",
            positiveButtonText = view.getStringFromRes(positiveButtonRes) ?: "",
            negativeButtonText = view.getStringFromRes(negativeButtonRes) ?: "",
            neutralButtonText = view.getStringFromRes(neutralButtonRes) ?: "",
            items = items,
            onPositiveButtonClick = onPositiveButtonClick,
            onNegativeButtonClick = onNegativeButtonClick,
            onNeutralButtonClick = onNeutralButtonClick
        )
    }
    fun showDialogWithItems(
        cancelable: Boolean = true,
        title: String = "",
        message: String = "",
        positiveButtonText: String = "",
        negativeButtonText: String = "",
        neutralButtonText: String = "",
        items: List<TextItem> = listOf(),
        onPositiveButtonClick: (() -> Unit) = {},
        onNegativeButtonClick: (() -> Unit) = {},
        onNeutralButtonClick: (() -> Unit) = {}
    ) {
        // Everything, including creating the dialog, runs inside runThrottled, so a call the
        // throttler does not allow builds nothing.
        runThrottled {
            // A list view with 12dp side padding is made only when items is non-empty. Otherwise
            // null is passed as the builder's view.
            val recyclerView = if (items.isNotEmpty()) {
                RecyclerView(context).apply {
                    setPadding(viewDpToPx(12f), 0, viewDpToPx(12f), 0)
                    layoutManager = LinearLayoutManager(context)
                }
            } else null

            val builder = AlertDialog.Builder(context)
            builder.init(
                cancelable = cancelable,
                title = title,
                message = message,
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText,
                neutralButtonText = neutralButtonText,
                view = recyclerView,
                onPositiveButtonClick = onPositiveButtonClick,
                onNegativeButtonClick = onNegativeButtonClick,
                onNeutralButtonClick = onNeutralButtonClick
            )

            // The dialog must exist before the adapter is set up, because each IconActionHolder is
            // given dialog::dismiss.
            val dialog = builder.create()

            // RecyclerView をセットアップ
            recyclerView?.let { rvInDialog ->
                val adapter = BindingAdapter({
                    IconActionHolder(dialog::dismiss)
                }).apply {
                    this.items = items
                }
                rvInDialog.adapter = adapter
            }

            // The dialog is only handed to bindDialogLifecycle here, which subscribes to
            // dialog.toCompletable() and stores the subscription on the view.
            bindDialogLifecycle(dialog)
        }
    }


    fun showInterstitialAdPrompt(
        @StringRes messageRes: Int
    ) {
        // Not cancelable, so the user has to press the button. Pressing it loads an interstitial
        // through view.bannerLoader behind a ProgressTransformer, and the subscription goes to the
        // view.
        showDialogFromResources(
            cancelable = false,
            messageRes = messageRes,
            positiveButtonRes = StringResources.common_see_ad,
            onPositiveButtonClick = {
                // 動画広告を開始
                val interstitialAdLoader = view.bannerLoader
                val disposable = adsManager.loadInterstitialAd(interstitialAdLoader)
                    .compose(ProgressTransformer<Unit>(view))
                    .subscribe({
                        interstitialAdLoader.show() // 動画ロードに成功したときの処理として、動画の再生を開始
                    }, {
                        // A failed load shows a one-button message through showMessageResource,
                        // which also goes through the throttler.
                        showMessageResource(StringResources.core_ads_no_ad_dialog_message)
                    })
                view.addDisposable(disposable)
            }
        )
    }

    /**
     * The map's keys become the menu rows, in the map's iteration order, and each key's lambda is
     * the action for that row.
     */
    fun showActionSheet(actions: Map<BottomMenuItem, () -> Unit>) {
        runThrottled {
            val sheetView = LayoutInflater.from(context).inflate(LayoutRes.core_dialog_bottom_sheet_menu, null)
            val sheetDialog = BottomSheetDialog(context)
            sheetView.findViewById<RecyclerView>(ViewResourceIds.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                // The keys are copied into a new ArrayList, so later changes to the map do not
                // change the rows already shown.
                adapter = BottomMenuAdapter(commonViewConfig, ArrayList(actions.keys)) { item ->
                    actions[item]?.invoke()
                    // The row's action runs before the sheet is dismissed. A key with no lambda
                    // only dismisses the sheet.
                    sheetDialog.dismiss()
                }
            }
            sheetDialog.setContentView(sheetView)
            bindDialogLifecycle(sheetDialog)
        }
    }


    /**
     * チャット作成に相互フォローが必要な旨のダイアログを表示
     */
    fun showChatCreateDialog() {
        showDialogFromResources(
            titleRes = StringResources.core_chat_create_dialog_title,
            messageRes = StringResources.core_chat_create_dialog_message_need_mutual_followed,
            positiveButtonRes = StringResources.common_gotit,
        )
    }

    /**
     * If the resource cannot be read, an empty message is shown rather than nothing.
     */
    fun showMessageResource(@StringRes message: Int) {
        showMessage(context.getStringOrNull(message) ?: "")
    }
    fun showMessage(message: String) {
        // The button text is read with context.getString, unlike the message, which falls back to
        // an empty string.
        showDialogWithItems(message = message, positiveButtonText = context.getString(StringResources.common_gotit))
    }

    fun showIdCardPostDialog(onPositiveButtonClick: () -> Unit) {
        // 本人確認投稿が必要です
        showDialogFromResources(
            cancelable = false,
            titleRes = StringResources.id_card_check_post_required_dialog_title,
            messageRes = StringResources.id_card_check_post_required_dialog_message,
            positiveButtonRes = StringResources.id_card_check_post_required_dialog_button,
            negativeButtonRes = StringResources.common_not_now,
            onPositiveButtonClick = onPositiveButtonClick
        )
    }



    /**
     * Built and shown directly, outside the throttler and without bindDialogLifecycle. Each button
     * logs a screen event before acting.
     */
    fun showAccountRequiredDialog(
        appAnalytics: AnalyticsDispatcher,
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(StringResources.core_profile_login_dialog_message)
        builder.setPositiveButton(
            StringResources.core_profile_login_dialog_button_register
        ) { dialog, which ->
            appAnalytics.trackScreen("account_required_dialog_register")
            // context を使って必要な処理を実行
            val intent = Intent(context, ProfileSettingsActivity::class.java)
            context.startActivity(intent)
        }
        // The not-now button and cancelling both log "account_required_dialog_cancel", so the two
        // cases cannot be told apart in analytics.
        builder.setNegativeButton(StringResources.common_not_now) { dialog, _ ->
            appAnalytics.trackScreen("account_required_dialog_cancel")
        }
        builder.setNeutralButton(
            StringResources.core_profile_login_dialog_button_login
        ) { dialog, which ->
            appAnalytics.trackScreen("account_required_dialog_login")
            // context を使って必要な処理を実行
            val intent = Intent(context, AccountTakeoverActivity::class.java)
            context.startActivity(intent)
        }
        builder.setOnCancelListener {
            appAnalytics.trackScreen("account_required_dialog_cancel")
        }
        builder.show()
    }

    /**
     * hasReviewedApp is set before the Play Store intent starts, so it stays true even if starting
     * the activity throws.
     */
    fun showAppReviewDialog() {
        // アプリ評価ダイアログの表示
        ActionDialog(
            context = context,
            commonViewConfig = commonViewConfig,
            titleRes = StringResources.core_app_review_dialog_title,
            messageRes = StringResources.core_app_review_dialog_message,
            imageRes = commonViewConfig.confirmRes,
            button1TextRes = StringResources.core_app_review_dialog_button,
            button2TextRes = StringResources.common_not_now,
            onAction1Click = {
                corePreferences.hasReviewedApp = true
                context.startActivity(ReviewLauncher.createPlayStoreIntent(context))
                true
            }
        ).show()
    }

    /**
     * view.appSettings::openVip is a bound reference, so appSettings is read once, when this
     * dialog is built.
     */
    fun showVipPromoteDialog() {
        showDialogFromResources(
            titleRes = 0,
            messageRes = StringResources.core_search_condition_vip_promote_alert_message,
            positiveButtonRes = StringResources.core_search_condition_vip_promote_alert_positive_button,
            negativeButtonRes = StringResources.common_cancel,
            onPositiveButtonClick = view.appSettings::openVip
        )
    }

    /**
     * Not cancelable, and the shown AlertDialog is returned so the caller keeps a handle to it.
     * The positive button only calls the given callback.
     */
    fun showUnderageDialog(onPositiveButtonClick: () -> Unit): AlertDialog {
        // 年齢の利用不可ダイアログの表示
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
            .setTitle(StringResources.core_user_underage_dialog_title)
            .setMessage(StringResources.core_user_underage_dialog_message)
            .setPositiveButton(StringResources.core_setting_contact) { _, _ -> onPositiveButtonClick() }
        // ダイアログを表示
        return builder.show()
    }

    /**
     * Uses the same throttled path as the other resource dialogs, with a single OK button and no
     * callback.
     */
    fun showIdCardVerifiedDialog() {
        showDialogFromResources(
            titleRes = StringResources.id_card_check_user_verified_dialog_title,
            messageRes = StringResources.id_card_check_user_verified_dialog_message,
            positiveButtonRes = StringResources.common_ok
        )
    }


}
