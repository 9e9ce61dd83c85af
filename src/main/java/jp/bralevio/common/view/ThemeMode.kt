package jp.bralevio.common.view

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import jp.bralevio.android.utils.view.NightMode
import jp.bralevio.android.utils.view.applyNightMode
import ui.DialogListItem
import ui.DialogManager

/** The newer screens' name of the app's dark-theme choice. */
typealias ThemeMode = NightMode

/** Applies [mode] to this activity at once. */
fun AppCompatActivity.applyThemeMode(mode: ThemeMode) = delegate.applyNightMode(mode)

/** A dialog titled [titleId] listing [listItems]; a tap runs the row's action. */
fun DialogManager.showListDialog(@StringRes titleId: Int, listItems: List<DialogListItem>) =
    showDialog(titleRes = titleId, items = listItems)
