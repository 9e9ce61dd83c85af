/*
 * Stand-in for the app's FFmpeg video editor (FFmpeg is native and has no JVM build here): the
 * command's argument helpers, and a run that decodes nothing; see VideoCommand.
 */
package videoeditor

import java.util.Locale

class VideoEditor {

    /** Output sizes for re-encoding: bitrate in megabits, width in pixels. */
    enum class Quality(val bitrate: Int, val width: Int) {
        HD720p(2, 720),
    }

    companion object {
        /** [millis] as FFmpeg's time, HH:MM:SS.mmm. */
        fun formatTime(millis: Long): String = String.format(
            Locale.US, "%02d:%02d:%02d.%03d", millis / 3_600_000, millis / 60_000 % 60, millis / 1000 % 60, millis % 1000
        )

        fun quote(path: String): String = "\"$path\""
    }
}
