/*
 * Carries WebRTC signaling between peers by wrapping each outgoing payload in a JSON envelope
 * holding a "to" retry id and a "message" string. Every envelope is broadcast through the
 * superclass with a null peer id. receiveMessage drops envelopes meant for other peers, then
 * decodes the inner payload as an ICE candidate, a session description or plain text, and passes
 * it to the callback. Candidates are written as candidate/sdpMid/sdpMLineIndex and descriptions as
 * type/description, and both go through send(String?, String), which does the wrapping.
 */
package com.bralevio.webrtclib

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

class P2PSignaler(
    room: String,
    localPeerId: String,
    url: String,
    callback: Signaler.Callback
) : SFUSignaler(room, localPeerId, url, callback) {

    /**
     * Any string other than "OFFER" becomes ANSWER.
     */
    private fun toSessionDescriptionType(s: String): SessionDescription.Type =
        if (s == "OFFER") SessionDescription.Type.OFFER else SessionDescription.Type.ANSWER

    /**
     * Any type other than OFFER is sent as "ANSWER", which matches the mapping that
     * toSessionDescriptionType reverses.
     */
    private fun toStringValue(type: SessionDescription.Type): String =
        if (type == SessionDescription.Type.OFFER) "OFFER" else "ANSWER"

    override fun participantJoined(peerId: String) {
        callback.onPeerConnect(getOriginalId(peerId))
    }

    override fun receiveMessage(from: String, message: String) {
        // An outer payload that is not a JSON object is ignored.
        val wrapper = JsonParser().parse(message) as? JsonObject ?: return
        val receivedRetryId = wrapper.getAsJsonPrimitive("to").asString
        // Every peer sees every wrapped message; anything not addressed to this peer's current
        // retry id, nor to all peers with an empty id, is dropped.
        if (receivedRetryId.isNotEmpty() && receivedRetryId != getSelfRetryId()) return

        val data = wrapper.getAsJsonPrimitive("message").asString
        // If the inner text is not valid JSON or not an object, content is null and the text goes
        // to onMessage unchanged.
        val content = try { JsonParser().parse(data) as? JsonObject } catch (e: JsonParseException) { null }
        val originalId = getOriginalId(from)
        if (content == null) {
            callback.onMessage(originalId, data)
        } else if (content.has("candidate")) {
            val sdpMLineIndex = content.getAsJsonPrimitive("sdpMLineIndex").asInt
            val sdpMid = content.getAsJsonPrimitive("sdpMid").asString
            val candidate = content.getAsJsonPrimitive("candidate").asString
            callback.onResponse(originalId, IceCandidate(sdpMid, sdpMLineIndex, candidate))
        } else if (content.has("description")) {
            val type = toSessionDescriptionType(content.getAsJsonPrimitive("type").asString)
            val description = content.getAsJsonPrimitive("description").asString
            callback.onResponse(originalId, SessionDescription(type, description))
        }
    }

    override fun send(peerId: String, candidate: IceCandidate) {
        val json = JsonObject()
        json.addProperty("candidate", candidate.sdp)
        json.addProperty("sdpMid", candidate.sdpMid)
        json.addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
        send(peerId, json.toString())
    }

    override fun send(peerId: String, desc: SessionDescription) {
        val json = JsonObject()
        json.addProperty("type", toStringValue(desc.type))
        json.addProperty("description", desc.description)
        send(peerId, json.toString())
    }

    override fun send(peerId: String?, message: String) {
        // A null peerId broadcasts with an empty "to". A peerId that has no entry in retryIds
        // makes the message drop silently.
        val retryId = if (peerId == null) "" else retryIds[peerId] ?: return
        val wrapper = JsonObject()
        wrapper.addProperty("to", retryId)
        wrapper.addProperty("message", message)
        // Routing depends only on the envelope's "to" field, so the superclass always gets null as
        // the target.
        super.send(null, wrapper.toString())
    }
}
