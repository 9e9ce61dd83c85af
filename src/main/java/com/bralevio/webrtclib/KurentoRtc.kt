package com.bralevio.webrtclib

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.bralevio.webrtclib.kurento.KurentoNoMediaSignaler
import com.bralevio.webrtclib.kurento.KurentoSignaler
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * One call in a room of the Kurento server at [serverUrl]. Group calls go through the media
 * server ([KurentoSignaler]); one-to-one calls only use the room to reach the other peer
 * ([KurentoNoMediaSignaler]).
 *
 * A peer takes part once it has started: the caller and group members start with [call], a
 * callee with [accept]. Each side tells the others when it starts, and a call with a peer starts
 * when both sides have started. Events are reported on the main thread.
 */
class KurentoRtc(
    context: Context,
    room: String,
    selfId: String,
    isGroup: Boolean,
    serverUrl: String,
    private val callback: Callback
) {

    interface Callback : NNRTCCallback

    private val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val signalerCallback = SignalerCallback()
    private val signaler: KurentoSignaler = if (isGroup) {
        KurentoSignaler(room, selfId, serverUrl, signalerCallback)
    } else {
        KurentoNoMediaSignaler(room, selfId, serverUrl, signalerCallback)
    }

    /**
     * Ends the call once the last peer has left.
     */
    var disconnectWhenNoPeer = false

    var isMicrophoneOn: Boolean
        get() = audioManager?.isMicrophoneMute != true
        set(value) {
            audioManager?.isMicrophoneMute = !value
        }

    var isSpeakerOn: Boolean
        get() = audioManager?.isSpeakerphoneOn == true
        set(value) {
            audioManager?.isSpeakerphoneOn = value
        }

    private var started = false
    private var connected = false
    private var closed = false
    private val joinedPeers = LinkedHashSet<String>()
    private val startedPeers = HashSet<String>()
    private val talkingPeers = HashSet<String>()

    /**
     * Connects to the room; with [start] the local side takes part at once.
     */
    fun call(start: Boolean) {
        started = start
        signaler.connect()
    }

    fun accept() {
        if (started || closed) return
        started = true
        signaler.send(null, START_MESSAGE)
        joinedPeers.forEach(::startIfReady)
    }

    fun kick(peerId: String) {
        signaler.send(peerId, KICK_MESSAGE)
    }

    fun hang() {
        if (closed) return
        closed = true
        signaler.enableReconnect = false
        signaler.close()
        joinedPeers.clear()
        startedPeers.clear()
        talkingPeers.clear()
    }

    private fun join(peerId: String) {
        if (!joinedPeers.add(peerId)) return
        callback.onCallJoin(peerId)
        if (started) signaler.send(peerId, START_MESSAGE)
        startIfReady(peerId)
    }

    private fun leave(peerId: String) {
        if (!joinedPeers.remove(peerId)) return
        startedPeers.remove(peerId)
        if (talkingPeers.remove(peerId)) callback.onCallStop(peerId)
        callback.onCallLeave(peerId)
        if (disconnectWhenNoPeer && joinedPeers.isEmpty()) {
            hang()
            callback.onDisconnect()
        }
    }

    private fun startIfReady(peerId: String) {
        if (started && peerId in startedPeers && talkingPeers.add(peerId)) {
            callback.onCallStart(peerId)
        }
    }

    private fun onMain(action: () -> Unit) {
        mainHandler.post {
            if (!closed) action()
        }
    }

    private inner class SignalerCallback : Signaler.Callback {
        override fun onReady(peerIds: List<String>) = onMain {
            connected = true
            callback.onConnect()
            peerIds.forEach(::join)
        }

        override fun onReconnect(peerIds: List<String>) = onMain {
            joinedPeers.filter { it !in peerIds }.forEach(::leave)
            peerIds.forEach(::join)
        }

        override fun onPeerConnect(peerId: String) = onMain { join(peerId) }

        override fun onPeerDisconnect(peerId: String) = onMain { leave(peerId) }

        override fun onMessage(peerId: String, message: String) = onMain {
            when (message) {
                START_MESSAGE -> {
                    join(peerId)
                    startedPeers.add(peerId)
                    startIfReady(peerId)
                }
                KICK_MESSAGE -> {
                    hang()
                    callback.onDisconnect()
                }
            }
        }

        // No media track is set up here, so session descriptions and candidates have no
        // connection to go to.
        override fun onResponse(peerId: String, desc: SessionDescription) {}

        override fun onResponse(peerId: String, candidate: IceCandidate) {}

        override fun onError(error: String) = onMain { callback.onError(error) }

        override fun onFailure(error: Throwable) = onMain { callback.onError(error.toString()) }

        override fun onClose() = onMain {
            hang()
            if (connected) callback.onDisconnect() else callback.onConnectFail()
        }
    }

    private companion object {
        const val START_MESSAGE = "start"
        const val KICK_MESSAGE = "kick"
    }
}
