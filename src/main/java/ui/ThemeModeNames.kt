package ui

import jp.bralevio.common.view.ThemeMode

/** The text of a theme choice. */
fun ThemeMode.getName(): Int = titleRes
