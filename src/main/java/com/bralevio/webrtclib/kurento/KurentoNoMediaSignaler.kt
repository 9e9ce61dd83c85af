/*
 * Carries peer-to-peer signaling over a Kurento room without a media server. Each outgoing payload
 * is wrapped in a JSON envelope with "to" and "message" fields and handed to the parent's send
 * with a null peer. Incoming envelopes are filtered by recipient, then unpacked into an ICE
 * candidate, a session description or plain text for the callback. Peer ids are mapped through
 * peerIds when sending and through getOriginalId when receiving.
 */
package com.bralevio.webrtclib.kurento

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.bralevio.webrtclib.Signaler
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

class KurentoNoMediaSignaler(
    room: String,
    localPeerId: String,
    url: String,
    callback: Signaler.Callback?
) : KurentoSignaler(room, localPeerId, url, callback) {
    /**
     * The callback is held here so that assigning it replaces the one used by every callback call
     * in this class.
     */
    override var callback: Signaler.Callback? = callback

    override val isUsingMediaServer: Boolean
        get() = false

    override fun participantJoined(peerId: String) {
        callback?.onPeerConnect(getOriginalId(peerId))
    }

    override fun receiveMessage(from: String, message: String) {
        (JsonParser().parse(message) as? JsonObject)?.run {
            val to = getAsJsonPrimitive("to").asString
            // only handle messages addressed to the local peer or, with an empty id, to all
            if (to.isNotEmpty() && to != currentLocalId) {
                return
            }

            val msg = getAsJsonPrimitive("message").asString
            // An inner message that is not valid JSON gives null here and is passed on as plain
            // text through onMessage.
            val json = try {
                JsonParser().parse(msg) as? JsonObject
            } catch (e: JsonParseException) {
                null
            }
            val originalFrom = getOriginalId(from)
            when {
                json != null -> {
                    when {
                        // The candidate key is checked before the description key, so an object
                        // with both is read as a candidate; an object with neither is dropped
                        // without any callback.
                        json.has("candidate") -> {
                            // Signal Data
                            val sdpMLineIndex = json.getAsJsonPrimitive("sdpMLineIndex").asInt
                            val sdpMid = json.getAsJsonPrimitive("sdpMid").asString
                            val sdp = json.getAsJsonPrimitive("candidate").asString
                            val candidate = IceCandidate(sdpMid, sdpMLineIndex, sdp)
                            callback?.onResponse(originalFrom, candidate)
                        }
                        json.has("description") -> {

                            // Any type string other than "OFFER" becomes ANSWER, which matches the
                            // two values written by the description send below.
                            val type =
                                if (json.getAsJsonPrimitive("type").asString == "OFFER")
                                    SessionDescription.Type.OFFER
                                else
                                    SessionDescription.Type.ANSWER
                            val desc = json.getAsJsonPrimitive("description").asString
                            val sessionDescription = SessionDescription(type, desc)
                            callback?.onResponse(originalFrom, sessionDescription)
                        }
                    }
                }
                else -> callback?.onMessage(originalFrom, msg)
            }
        }
    }

    override fun send(peerId: String, desc: SessionDescription) {
        // Every type other than OFFER, PRANSWER included, is written as "ANSWER".
        val type = if (desc.type == SessionDescription.Type.OFFER) "OFFER" else "ANSWER"

        val obj = JsonObject()
        obj.addProperty("type", type)
        obj.addProperty("description", desc.description)
        send(peerId, obj.toString())
    }

    override fun send(peerId: String, candidate: IceCandidate) {
        val obj = JsonObject()
        // These keys are the same ones receiveMessage reads back into an IceCandidate.
        obj.addProperty("candidate", candidate.sdp)
        obj.addProperty("sdpMid", candidate.sdpMid)
        obj.addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
        send(peerId, obj.toString())
    }

    override fun send(peerId: String?, message: String) {
        // A null peer gives an empty "to", which receivers accept as addressed to everyone; a peer
        // missing from peerIds makes the method return without sending anything.
        val toUserId: String = when (peerId) {
            null -> ""
            else -> peerIds[peerId] ?: return
        }

        val wrap = JsonObject()
        wrap.addProperty("to", toUserId)
        wrap.addProperty("message", message)
        super.send(null, wrap.toString())
    }
}
