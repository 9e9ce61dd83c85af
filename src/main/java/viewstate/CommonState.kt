package viewstate

import jp.bralevio.common.viewmodel.Event
import jp.bralevio.common.viewmodel.ProgressDialog
import jp.bralevio.common.viewmodel.Toast
import vibration.VibrationMode

/**
 * What every screen of the view-model generation shows besides its own state: the title, the
 * refreshing and loading flags, and one-shot events for closing, a result, a toast, the progress
 * dialog, a dialog, a vibration and an error.
 */
data class CommonState(
    val isRefreshing: Boolean = false,
    val title: String? = null,
    val isLoading: Boolean = false,
    val closeEvent: Event<Unit>? = null,
    val resultOk: Event<Unit>? = null,
    val toast: Event<Toast>? = null,
    val progress: Event<ProgressDialog>? = null,
    val dialog: Event<SimpleDialog>? = null,
    val vibration: Event<VibrationMode>? = null,
    val error: Event<Throwable>? = null,
)
