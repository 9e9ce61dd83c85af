package progress

import viewstate.CommonState

/**
 * The first common state of a screen that opens loading its list: loading, with the progress
 * [text] to show and the [id] of the loading request.
 */
@Suppress("UNUSED_PARAMETER")
fun ProgressState(text: String, id: Int): CommonState = CommonState(isLoading = true)
