package jp.bralevio.common.view

import android.content.res.ColorStateList
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import listdialog.SelectDialogItem
import ui.DialogButton
import ui.DialogManager

/** This colour as a colour state list. */
fun @receiver:ColorInt Int.colorStateList(): ColorStateList = ColorStateList.valueOf(this)

/** Runs [action] on a tap of the menu item. */
fun MenuItem.onMenuClick(action: () -> Unit): MenuItem = setOnMenuItemClickListener { action(); true }

/** A list dialog under [title]: a tap on an item runs its action. */
fun DialogManager.showSelectDialog(@StringRes title: Int, items: List<SelectDialogItem>) =
    showDialog(title, items.map { DialogButton(it.action.textRes, it.action.onClick) })
