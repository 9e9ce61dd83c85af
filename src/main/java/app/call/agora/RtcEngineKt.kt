/*
 * Extension helpers that configure an Agora RtcEngine for a call. initSettings applies beauty
 * options, the encoder setup and video only when video is enabled, then always sets volume
 * indication and the audio profile. updateVideoEncoderConfiguration maps a resolution code through
 * VideoResolver to dimensions and applies them at 15 fps with adaptive orientation.
 */
package app.call.agora

import app.logging.Logger
import android.util.Log
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.BeautyOptions
import io.agora.rtc.video.VideoEncoderConfiguration

fun RtcEngine.initSettings(videoEnabled: Boolean) {
    if (videoEnabled) {
        setBeautyEffectOptions(true, BeautyOptions(2, 0.5f, 1f, 0f))
        updateVideoEncoderConfiguration(1)
        enableVideo()
    }
    // Volume indications are requested every 1000 ms, whether or not video is on.
    enableAudioVolumeIndication(1000, 3, false)
    setAudioProfile(4, 0)
}

fun RtcEngine.updateVideoEncoderConfiguration(resolution: Int) {
    val dimensions = VideoResolver.pickResolution(resolution)
    val dimensionsInfo = "${dimensions.width}x${dimensions.height}"
    if (Logger.level() >= 2) {
        Log.d(Logger.tag(this), Logger.message("updateVideoEncoderConfiguration, dimensions: $dimensionsInfo"))
    }
    val frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15
    val orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
    setVideoEncoderConfiguration(VideoEncoderConfiguration(dimensions, frameRate, 0, orientationMode))
}
