package sound

import android.content.Context
import android.media.MediaPlayer
import jp.bralevio.android.core.R

/** The one-to-one call screen's tone: played once when the other side hangs up. */
class CallSoundPlayer(private val context: Context) {
    private var player: MediaPlayer? = null

    fun playHangUpTone() {
        stop()
        player = MediaPlayer.create(context, R.raw.core_tel)?.apply {
            setOnCompletionListener { stop() }
            start()
        }
    }

    fun stop() {
        player?.release()
        player = null
    }
}
