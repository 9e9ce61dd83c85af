/*
 * Wraps a WebRTC PeerConnection with an identifier and a logged state, and polls its stats to
 * report how loudly the remote side is talking. Setting a listener starts a Timer that queries
 * stats once a second. Clearing the listener or calling dispose stops the timer, and dispose also
 * disposes the connection.
 */
package com.bralevio.webrtclib

import android.util.Log
import java.util.Timer
import java.util.TimerTask
import org.webrtc.PeerConnection
import org.webrtc.StatsObserver
import org.webrtc.StatsReport

class NNPeerConnection(var identifier: String, var connection: PeerConnection) {

    var onPeerListener: OnPeerListener? = null
    set(value) {
        field = value
        if (value != null) {
            startTrackingAudioLevel()
        }
        else {
            stopTrackingAudioLevel()
        }
    }

    interface OnPeerListener {
        fun onTalk(level:Float)
    }

    var state: STATE = STATE.IDLE
    set(value) {
        field = value
        Log.d(TAG, "$identifier peer state change to: $value")
    }

    private var timer: Timer? = null
    /**
     * Stopping first means at most one timer runs, even when one listener replaces another.
     */
    private fun startTrackingAudioLevel(){
        stopTrackingAudioLevel()
        Log.d(TAG, "startTrackingAudioLevel")
        timer = Timer()
        timer?.scheduleAtFixedRate(AudioTask(), 0, 1000)
    }

    private fun stopTrackingAudioLevel(){
        Log.d(TAG, "stopTrackingAudioLevel")
        timer?.cancel()
        timer = null
    }

    fun dispose() {
        stopTrackingAudioLevel()
        onPeerListener = null
        connection.dispose()
    }

    private inner class AudioTask : TimerTask(){
        override fun run() {

            // Stats arrive asynchronously. The callback keeps the received ssrc reports, takes the
            // last audio one and scales its audioOutputLevel. A value of 10000 gives 0.5, and
            // anything above 20000 caps at 1.0. A missing or non-numeric value gives 0, so onTalk
            // is not called.
            this@NNPeerConnection.connection.getStats(StatsObserver { stats ->

                    val receivedInbounds = ArrayList<StatsReport>()
                    stats.forEach {
                        if (it.type == "ssrc" && it.id.contains("recv")) {
                            receivedInbounds.add(it)
                        }
                    }
                    val audioInbound = receivedInbounds.findLast { it.values.firstOrNull { it.name == "mediaType" }?.value == "audio" }
                    val level = Math.min(audioInbound?.values?.firstOrNull { it.name == "audioOutputLevel" }?.value?.toIntOrNull()
                            ?: 0, 20000) / 20000f
                    if (level > 0) {
                        onPeerListener?.onTalk(level)
                    }
            }, null)
        }
    }

    companion object {
        private var TAG = "NNPeerConnection"
    }
    enum class STATE {
        IDLE,
        SIGNAL_CONNECTED,
        ICE_CONNECTED,
        SIGNAL_DISCONNECTED
    }
}
