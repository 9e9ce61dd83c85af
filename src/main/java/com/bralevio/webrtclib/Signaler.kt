/*
 * Sets the contract for a signaling channel: connect, send a description, candidate or text to a
 * peer, and close. Results and peer events come back through Callback, and MEDIA_PEER_ID is a
 * fixed peer id.
 */
package com.bralevio.webrtclib

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

interface Signaler {
    interface Callback {
        fun onReady(peerIds: List<String>)
        fun onResponse(peerId: String,desc: SessionDescription)
        fun onResponse(peerId: String,candidate: IceCandidate)
        fun onMessage(peerId: String, message: String)
        fun onPeerDisconnect(peerId: String)
        fun onPeerConnect(peerId: String)
        fun onReconnect(peerIds: List<String>)
        fun onError(error: String)
        fun onFailure(error: Throwable)
        fun onClose()

    }
    companion object {
        const val MEDIA_PEER_ID = "media"
    }
    fun connect()
    fun send(peerId: String,desc: SessionDescription)
    fun send(peerId: String,candidate: IceCandidate)
    /**
     * Only this overload takes a nullable peerId, which P2PSignaler treats as a broadcast.
     */
    fun send(peerId: String?,message: String)
    fun close()

}
