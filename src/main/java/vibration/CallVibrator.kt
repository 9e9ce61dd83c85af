package vibration

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat

/** A short buzz when the other side of a one-to-one call comes in. */
class CallVibrator(private val context: Context) {
    fun vibrateOnConnect() {
        ContextCompat.getSystemService(context, Vibrator::class.java)
            ?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
