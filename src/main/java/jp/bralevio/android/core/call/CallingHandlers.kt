package jp.bralevio.android.core.call

import android.text.format.DateUtils
import android.util.Log
import io.reactivex.functions.Consumer
import java.util.TimerTask
import jp.bralevio.android.core.api.response.GetUserResponse
import jp.bralevio.android.core.call.CallManager.CallState
import kotlinx.android.synthetic.main.activity_calling.*

/**
 * Closes the calling screen.
 */
internal class CloseRunnable(private val activity: CallingActivity) : Runnable {
    override fun run() {
        activity.finish()
    }
}

/**
 * Ticks on the timer thread and shows the elapsed call time on the main thread.
 */
internal class DurationTask(private val activity: CallingActivity) : TimerTask() {
    override fun run() {
        val seconds = CallingActivity.callingManagerOf(activity).getCallDuration() / 1000L
        activity.runOnUiThread {
            activity.textCallStatus.text = DateUtils.formatElapsedTime(seconds)
        }
    }
}

internal class CallStateHandler(private val activity: CallingActivity) : Consumer<CallState> {
    override fun accept(state: CallState) {
        CallingActivity.updateCallStateOf(activity, state)
    }
}

internal object CallStateErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e("CallingActivity", "call state error", error)
    }
}

/**
 * Shows the other party once the profile arrives; a response without a user changes nothing.
 */
internal class ProfileHandler(private val activity: CallingActivity) : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
        response.user?.let { CallingActivity.updateUserOf(activity, it) }
    }
}

internal object ProfileErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e("CallingActivity", "profile error", error)
    }
}
