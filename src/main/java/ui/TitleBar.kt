package ui

import viewstate.CommonState

/** A screen's title bar showing [title], as a view model's first common state. */
@Suppress("FunctionName")
fun TitleBar(title: String) = CommonState(title = title)
