package app.call.agora

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.agora.rtc.IAudioFrameObserver
import kotlin.math.max

class AudioFrameAnalyzer : IAudioFrameObserver {

    private val amplitudeChangesSubject = PublishSubject.create<Int>()

    val amplitudeChanges: Observable<Int> = amplitudeChangesSubject.hide()

    override fun onRecordFrame(bs: ByteArray?, samples: Int, bytesPerSample: Int, channels: Int, samplesPerSec: Int): Boolean {
        if (bs == null) return false
        // peak of the little-endian samples; samples with a negative top byte are skipped
        var amplitude = 0
        // Assumes the buffer length is a multiple of bytesPerSample; otherwise the top-byte index
        // runs past the end.
        for (n in bs.indices step bytesPerSample) {
            if (bs[n + bytesPerSample - 1] < 0) {
                continue
            }
            var factor = 0
            var value = 0
            for (t in 0 until bytesPerSample) {
                // Bytes are added as unsigned values; with
                // bytes 0xFF,0x01 the result is 255 + 256 = 511.
                value += (bs[n + t].toInt() and 0xFF) shl factor
                factor += 8
            }
            amplitude = max(value, amplitude)
        }
        // One value per recorded frame; returning true tells the engine the frame is kept.
        amplitudeChangesSubject.onNext(amplitude)
        return true
    }

    override fun onPlaybackFrame(bs: ByteArray?, samples: Int, bytesPerSample: Int, channels: Int, samplesPerSec: Int) = true
}
