/*
 * Wraps a PeerConnection and polls its stats once per second, reporting the received audio level
 * to onTalk as a ratio from 0 to 1. Polling starts at construction. dispose stops the timer before
 * disposing the connection, so no further polls are scheduled against it.
 */
package com.bralevio.webrtclib

import java.util.Timer
import java.util.TimerTask
import org.webrtc.PeerConnection
import org.webrtc.StatsObserver
import org.webrtc.StatsReport

class VolumeTrackingPeerConnection(val connection:PeerConnection, private val onTalk:(volume:Float)->Unit){
    private var audioLevelCheckTimer: Timer? = null

    init {
        startTrackingAudioLevel()
    }

    private fun measureAudioLevel() {
        // The null second argument means no track is selected for the stats request.
        connection.getStats(object : StatsObserver {
            override fun onComplete(reports: Array<out StatsReport>) {
                // Picks the last received-side "ssrc" report whose mediaType is audio.
                val report = reports
                    .filter { it.type == "ssrc" && it.id.contains("recv")}
                    .findLast{ it.values.find { it.name == "mediaType"}?.value == "audio"}
                val levelVal = report?.values?.find{ it.name == "audioOutputLevel"}?.value
                // A missing or non-numeric level counts as 0, and the value is clamped to
                // 0..20000. For example 5000 gives 0.25, and 30000 is capped to 1.0.
                val volumeLevel = (levelVal?.toIntOrNull() ?: 0).coerceAtMost(20000).coerceAtLeast(0)
                val volumeRatio = volumeLevel.toFloat() / 20000
                // Silence is never reported.
                if (volumeRatio > 0) {
                    onTalk(volumeRatio)
                }
            }
        }, null)
    }

    private fun startTrackingAudioLevel() {
        // Stopping first keeps a second call from leaving an earlier timer running.
        stopTrackingAudioLevel()
        // This is a non-daemon thread, so it keeps running until it is cancelled.
        val timer = Timer(false)
        // The first poll runs at once, then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                measureAudioLevel()
            }
        }, 0, 1000L)
        audioLevelCheckTimer = timer
    }

    private fun stopTrackingAudioLevel() {
        audioLevelCheckTimer?.cancel()
        audioLevelCheckTimer = null
    }
    fun dispose(){
        stopTrackingAudioLevel()
        connection.dispose()
    }
}
