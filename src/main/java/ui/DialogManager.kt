package ui

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.common.ActivityProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import android.content.Intent
import jp.bralevio.android.core.vip.VipActivity
import tracking.AnalyticsEvent
import viewstate.SimpleDialog

/**
 * Shows the view models' dialogs, menus and toasts over the activity in front; with no activity
 * in front nothing shows. A tap on a button or row runs its action and closes the dialog.
 */
class DialogManager(val activityProvider: ActivityProvider) : KoinComponent {

    /** The app's dialog style, for the dialogs that screens build themselves. */
    val dialogSettings: ActionSheetStyle by inject()

    private val activity: Activity?
        get() = activityProvider.currentActivity()

    /** The activity in front, whose end closes the dialogs that screens build over it (ImageDialog). */
    val dialogHost: androidx.lifecycle.LifecycleOwner?
        get() = activity as? androidx.lifecycle.LifecycleOwner

    /** Opens the VIP purchase screen from [activity]. */
    fun showPremiumPurchase(activity: Activity) = activity.startActivity(Intent(activity, VipActivity::class.java))

    private fun DialogButton.label(activity: Activity): CharSequence =
        text ?: activity.getString(textRes)

    fun show(dialog: SimpleDialog) {
        val activity = activity ?: return
        val builder = AlertDialog.Builder(activity).setCancelable(dialog.isCancelable)
        if (dialog.titleResId != 0) builder.setTitle(dialog.titleResId)
        dialog.title?.let(builder::setTitle)
        when {
            dialog.message != null -> builder.setMessage(dialog.message)
            dialog.messageResId != 0 -> builder.setMessage(dialog.messageResId)
        }
        if (dialog.items.isNotEmpty()) {
            builder.setItems(dialog.items.map { it.label(activity) }.toTypedArray()) { _, which ->
                dialog.items[which].onClick()
            }
        }
        dialog.positiveButton?.let { button ->
            builder.setPositiveButton(button.label(activity)) { _, _ -> button.onClick() }
        }
        dialog.negativeButton?.let { button ->
            builder.setNegativeButton(button.label(activity)) { _, _ -> button.onClick() }
        }
        builder.show()
    }

    fun showDialog(
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        positiveButton: DialogButton? = null,
        negativeButton: DialogButton? = null,
        items: List<DialogListItem> = emptyList(),
        message: CharSequence? = null,
    ) = show(SimpleDialog(titleRes, messageRes, message, positiveButton, negativeButton, items.map { it.button }))

    /** A dialog of the call screens: a title and a message (a resource or a text), up to two buttons or a list of [buttons]. */
    fun showDialog(
        title: CharSequence? = null,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        message: CharSequence? = null,
        positive: DialogButton? = null,
        negative: DialogButton? = null,
        buttons: List<DialogButton> = emptyList(),
        cancelable: Boolean = true,
    ) = show(SimpleDialog(titleRes, messageRes, message, positive, negative, buttons, cancelable, title))

    /** The member [userId] of the group call [call], by name. */
    fun showCallUser(call: jp.bralevio.android.core.call.MyCall, userId: String) =
        show(SimpleDialog(message = call.findUser(userId)?.nickname.orEmpty(), positiveButton = DialogButton(android.R.string.ok)))

    /** A list of [items] under [titleRes]; a tap runs the item's action. */
    fun showDialog(@StringRes titleRes: Int, items: List<DialogButton>) =
        show(SimpleDialog(titleRes, 0, null, null, null, items))

    /** What the ID-verified badge means. */
    fun showIdVerifiedDialog() = showDialog(
        titleRes = jp.bralevio.android.core.R.string.id_card_check_user_verified_dialog_title,
        messageRes = jp.bralevio.android.core.R.string.id_card_check_user_verified_dialog_message,
        positiveButton = DialogButton(android.R.string.ok),
    )

    /** The view models' dialog: a title, a message, one button and a list of rows, each optional. */
    fun show(
        items: List<DialogListItem> = emptyList(),
        @StringRes titleId: Int = 0,
        @StringRes messageId: Int = 0,
        button: DialogButton? = null,
    ) = showDialog(titleRes = titleId, messageRes = messageId, positiveButton = button, items = items)

    /** A message with an OK button. */
    fun showMessage(@StringRes messageRes: Int) =
        show(SimpleDialog(messageResId = messageRes, positiveButton = DialogButton(android.R.string.ok)))

    /** A list of choices; a tap runs the choice's action. */
    fun showAlert(items: List<alert.AlertItem>) = showDialog(items = items.map { DialogListItem(it.button) })

    /** A title with up to two buttons. */
    fun showAlert(@StringRes titleResId: Int, positiveButton: DialogButton?, negativeButton: DialogButton?) =
        showDialog(titleRes = titleResId, positiveButton = positiveButton, negativeButton = negativeButton)

    /** An alert of the profile view model, which hands in its ad gate; an alert shows no ad. */
    fun showAlert(adsManager: jp.bralevio.android.core.ads.AdsManager, @StringRes messageRes: Int) = showAlert(messageRes)

    fun showMessage(message: String) =
        show(SimpleDialog(message = message, positiveButton = DialogButton(android.R.string.ok)))

    fun showAlert(@StringRes messageRes: Int = 0, message: CharSequence? = null) =
        if (message != null) show(message.toString()) else showMessage(messageRes)

    /** What needs VIP: [event] is counted, and the dialog offers the VIP screen. */
    fun showVipDialog(analytics: AnalyticsDispatcher, event: AnalyticsEvent) {
        analytics.logEvent(event)
        showVipOffer()
    }

    /** [showVipDialog] for the view models, which count [event] on their own [analytics]. */
    fun showVipPromotion(analytics: tracking.Analytics, event: AnalyticsEvent) {
        analytics.log(event)
        showVipOffer()
    }

    private fun showVipOffer() {
        val activity = activity ?: return
        show(SimpleDialog(
            messageResId = StringResources.core_search_condition_vip_promote_alert_message,
            positiveButton = DialogButton(StringResources.core_search_condition_vip_promote_alert_positive_button) {
                activity.startActivity(Intent(activity, VipActivity::class.java))
            },
            negativeButton = DialogButton(StringResources.common_cancel),
        ))
    }

    /** [message] with an OK button; with no message, the common error text. */
    fun show(message: String?) = show(SimpleDialog(
        messageResId = jp.bralevio.android.core.StringResources.common_error, message = message,
        positiveButton = DialogButton(android.R.string.ok),
    ))

    fun showToast(@StringRes messageRes: Int) {
        val activity = activity ?: return
        Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show()
    }

    /** The view models' message dialog, in their argument names. */
    fun show(@StringRes messageId: Int, positiveClick: DialogButton? = null, negativeClick: DialogButton? = null) =
        showDialog(messageRes = messageId, positiveButton = positiveClick, negativeButton = negativeClick)

    /** A menu of [items] in their order; a tap runs the item's action. */
    fun showMenu(items: Map<BottomSheetMenuItem, () -> Unit>) =
        show(SimpleDialog(items = items.map { (item, action) -> DialogButton(item.titleRes, action) }))

    fun showBottomSheetMenu(items: Map<BottomSheetMenuItem, () -> Unit>) = showMenu(items)

    fun displayItemsActions(items: Map<BottomSheetMenuItem, () -> Unit>) = showMenu(items)

    fun showActionSheet(items: Map<BottomSheetMenuItem, () -> Unit>) = showMenu(items)

    /** A menu whose rows without an action only close it. */
    fun showBottomSheetDialogMenu(items: Map<BottomSheetMenuItem, (() -> Unit)?>) = showMenu(items.mapValues { it.value ?: {} })

    /** Posting needs the ID-card check first; the dialog's button runs [onCheck]. */
    fun showIdCardCheckRequired(onCheck: () -> Unit) = showDialog(
        titleRes = StringResources.id_card_check_post_required_dialog_title,
        messageRes = StringResources.id_card_check_post_required_dialog_message,
        positiveButton = DialogButton(StringResources.id_card_check_post_required_dialog_button, onCheck),
        negativeButton = DialogButton(StringResources.common_not_now),
    )
}
