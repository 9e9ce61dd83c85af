/*
 * Supplies the default look of bottom sheets and alert dialogs: the resource ids passed in, an
 * icon for each menu item, the dialog background tint, the ad row colour and layout, and an
 * inflated gender picker. Subclasses change the look by overriding the open members. The three
 * button hooks do nothing here, and applyDialogStyle calls only the confirm hook, on the dialog's
 * first action button.
 */
package jp.bralevio.android.core.config

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import jp.bralevio.android.core.R
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.common.AlertDialogViews
import jp.bralevio.android.core.common.BottomMenuItem
import jp.bralevio.android.utils.view.getContextColor
import jp.bralevio.android.core.ColorRes

/**
 * ボディタイトル・アイコン・ボタンなど、ボトムシートやダイアログのUIを定義する
 */
open class ActionSheetStyle(
    val imageLoaderComponentName: String,
    val iconRes: Int?,
    val titleRes: Int,
    val subtitleRes: Int,
    val labelRes: Int,
    val confirmRes: Int,
    val cancelRes: Int,
    val deleteRes: Int,
    val messageRes: Int,
    val footerRes: Int,
    val headerRes: Int,
) {
    /** The background colour of the lists' native ad rows. */
    open val nativeAdStyle: Int get() = ColorRes.core_surface

    /**
     * The when is exhaustive over BottomMenuItem, so a new enum entry will not compile until it
     * gets an icon here; both report items share one drawable.
     */
    open fun getItemIconRes(item: BottomMenuItem): Int = when (item) {
        BottomMenuItem.PROFILE_REPORT,
        BottomMenuItem.POST_REPORT,
        -> DrawableResources.core_ic_report
        BottomMenuItem.PROFILE_BLOCK,
        -> DrawableResources.core_ic_user_remove
        BottomMenuItem.POST_REMOVE,
        -> DrawableResources.core_ic_delete
    }

    open fun applyDialogStyle(holder: AlertDialogViews) {
        val context = holder.dialog.context
        val backgroundColor = context.getContextColor(ColorRes.core_surface)
        // Tints the window's decor background with the surface colour; if the dialog has no window
        // yet or the decor view has no background, the safe calls skip the tint without error.
        holder.dialog.window?.decorView
            ?.background
            ?.setTint(backgroundColor)
        // 主要ボタン
        styleConfirmButton(holder.buttonAction1)
    }

    /** The layout of a list's banner ad slot. */
    open val adLayoutRes: Int get() = R.layout.core_item_ad_slot

    /** The search dialog's gender picker, made for [rootView] and not yet added to it. */
    open fun createGenderSelectionView(rootView: ViewGroup): View =
        LayoutInflater.from(rootView.context).inflate(R.layout.core_view_gender_selector, rootView, false)

    /**
     * applyDialogStyle calls this with buttonAction1; the cancel and delete hooks below are not
     * called from this class.
     */
    open fun styleConfirmButton(button: MaterialButton) {
        // デフォルトは何もしない
    }

    open fun styleCancelButton(button: MaterialButton) {
        // デフォルトは何もしない
    }

    open fun styleDeleteButton(button: MaterialButton) {
        // デフォルトは何もしない
    }
}
