/*
 * Lists the events a WebRTC client reports to its listener: signaling connect, failure, disconnect
 * and errors, plus, per identifier, call start, stop, join and leave, video availability, pause
 * and resume, and talking level.
 */
package com.bralevio.webrtclib

import org.webrtc.VideoTrack

interface NNRTCCallback {
    fun onConnect()
    fun onConnectFail()
    fun onDisconnect()
    fun onError(error: String)
    fun onCallStart(identifier: String)
    fun onCallStop(identifier: String)
    fun onCallJoin(identifier: String)
    fun onCallLeave(identifier: String)
    fun onCallVideoAvailable(identifier: String, videoTrack: VideoTrack)
    fun onCallVideoUnavailable(identifier: String)
    fun onCallVideoPause(identifier: String)
    fun onCallVideoResume(identifier: String)
    fun onCallTalking(identifier: String, level: Float)
}
