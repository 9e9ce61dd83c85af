package com.bralevio.webrtclib

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.logging.Logger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * Signaler that talks to an SFU media server through JSON-RPC messages over a WebSocket.
 */
open class SFUSignaler(
    private val room: String,
    private val selfPeerId: String,
    private val url: String,
    protected val callback: Signaler.Callback
) : Signaler {

    private var socket: WebSocket? by Delegates.observable<WebSocket?>(null) { _, _, newValue ->
        if (newValue == null) {
            stopKeepAlive()
        } else {
            startKeepAlive()
        }
    }
    private var isConnected: Boolean = false
    private var isReconnecting: Boolean = false
    /**
     * enable reconnection of socket when connection failed
     */
    var enableReconnect = true
    private var reconnectTries = 0
    private val maxReconnect = 3
    private var keepAliveTimer: Timer? = null
    protected var retryIds: MutableMap<String, String> = LinkedHashMap()
    private var requestId = 1L
    /**
     * save request to process result later. Key is request Id. Value is serialized Method and json data.
     */
    private var requestHistory: MutableMap<Long, String> = LinkedHashMap()
    /**
     * reconnect count only for id generation
     */
    private var reconnectCount = 0
    private val keepAliveInterval = TimeUnit.SECONDS.toMillis(10)

    override fun connect() {
        if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("Connecting..."))
        isConnected = false
        isReconnecting = false
        reconnectTries = 0
        connectToWebSocket(url)
    }

    override fun close() {
        sendAndSaveRequest(Method.LEAVE, JsonObject())
        socket?.close(CLOSE_CODE_BY_CLIENT, "close by client")
    }

    override fun send(peerId: String, desc: SessionDescription) {
        val params = JsonObject().apply {
            addProperty("sdpOffer", desc.description)
        }
        if (peerId == SFU_MEDIA_DESTINATION) {
            // offer to publish own media
            params.addProperty("doLoopback", false)
            sendAndSaveRequest(Method.PUBLISH, params)
        } else {
            val retryId = retryIds[peerId]
            if (retryId != null) {
                // offer to receive remote medias
                params.addProperty("sender", retryId + DUPLICATED_ID_SUFFIX)
                sendAndSaveRequest(Method.RECEIVE, params)
            }
        }
    }

    override fun send(peerId: String, candidate: IceCandidate) {
        val retryId = if (peerId == SFU_MEDIA_DESTINATION) { // ice for self peer
            getSelfRetryId()
        } else {
            retryIds[peerId] ?: return
        }
        val params = JsonObject().apply {
            addProperty("endpointName", retryId)
            addProperty("candidate", candidate.sdp)
            addProperty("", candidate.sdpMid)
            addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
        }
        sendAndSaveRequest(Method.ICE, params)
    }

    override fun send(toPeerId: String?, message: String) {
        val toRetryId: String? = retryIds[toPeerId]
        if (toPeerId != null && toRetryId == null) {
            return
        }
        // send [message] to [toRetryId] or to all
        val messageToSend = listOfNotNull(message, toRetryId).joinToString(MESSAGE_ID_SEPARATOR.toString())
        val params = JsonObject().apply {
            addProperty("message", messageToSend)
            addProperty("userMessage", getSelfRetryId())
            addProperty("roomMessage", room)
        }
        sendAndSaveRequest(Method.MESSAGE, params)
    }

    private fun handleNotificationMessage(json: JsonObject) {
        val responseMethod = json.getAsJsonPrimitive("method").asString
        val params = json.getAsJsonObject("params")
        when (Notification.from(responseMethod)) {
            Notification.JOIN -> {
                val peerId = params.getAsJsonPrimitive("").asString!!
                addPeer(peerId)
                participantJoined(peerId)
            }
            Notification.ICE -> {
                val peerId = params.getAsJsonPrimitive("endpointName").asString!!
                val candidate = IceCandidate(params.getAsJsonPrimitive("").asString, params.getAsJsonPrimitive("sdpMLineIndex").asInt, params.getAsJsonPrimitive("candidate").asString)
                var peerIdUsed = peerId // peerId or myRetryId
                if (peerIdUsed == getSelfRetryId()) {
                    peerIdUsed = SFU_MEDIA_DESTINATION
                }
                callback.onResponse(getOriginalId(peerIdUsed), candidate)
            }
            Notification.PUBLISH -> {
                val peerId = params.getAsJsonPrimitive("").asString!!
                participantPublished(peerId)
            }
            Notification.MESSAGE -> {
                val fromPeerId = params.getAsJsonPrimitive("user").asString!!
                if (fromPeerId != getSelfRetryId()) {
                    val message = params.getAsJsonPrimitive("message").asString!!
                    receiveMessage(fromPeerId, message)
                }
            }
            Notification.LEAVE, Notification.UNPUBLISHED -> {
                val fromPeerId = params.getAsJsonPrimitive("name").asString!!
                participantLeave(fromPeerId)
                removePeer(fromPeerId)
            }
        }
    }

    private fun handleErrorMessage(json: JsonObject) {
        val errorJson = json.getAsJsonObject("error")
        val errorMsg = if (!errorJson.isJsonNull) errorJson.getAsJsonPrimitive("message").asString else ""
        callback.onError(errorMsg)
        close()
    }

    private fun handleResponseMessage(json: JsonObject) {
        val responseId = json.getAsJsonPrimitive("").asLong
        val requestPair = requestHistory[responseId]
        if (requestPair != null) {
            val (requestMethod, requestData) = requestPair.split(REQUEST_METHOD_DATA_SEPARATOR)
            val responseType = Method.from(requestMethod)
            val resultJson = json["result"].asJsonObject
            when (responseType) {
                Method.JOIN -> {
                    if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("Room joined"))
                    retryIds.clear()
                    val peerIds: List<String> = resultJson.getAsJsonArray("value").map { it.asJsonObject.getAsJsonPrimitive("").asString!! }
                    peerIds.filter { getOriginalId(it) != selfPeerId }.forEach { addPeer(it) }
                    if (isReconnecting) {
                        callback.onReconnect(retryIds.keys.toList())
                    } else {
                        callback.onReady(retryIds.keys.toList())
                    }
                }
                Method.PUBLISH -> {
                    if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("Got Answer from media"))
                    val description = SessionDescription(SessionDescription.Type.ANSWER, resultJson.getAsJsonPrimitive("sdpAnswer").asString)
                    callback.onResponse(SFU_MEDIA_DESTINATION, description)
                }
                Method.RECEIVE -> {
                    if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("Got Answer from receiving media"))
                    val sender = JsonParser().parse(requestData).asJsonObject.getAsJsonPrimitive("sender").asString
                    val senderId = sender.replace(DUPLICATED_ID_SUFFIX, "") // id of remote peer
                    val description = SessionDescription(SessionDescription.Type.ANSWER, resultJson.getAsJsonPrimitive("sdpAnswer").asString)
                    callback.onResponse(getOriginalId(senderId), description)
                }
                else -> {
                }
            }

            requestHistory.remove(responseId) // response receiving completed
        }
    }

    private fun connectToWebSocket(url: String) {
        val client = OkHttpClient.Builder()
            .build()
        val request = Request.Builder().apply {
            url(url)
        }.build()
        client.newWebSocket(request, MyWebSocketListener())
    }

    private fun shouldReconnect() = enableReconnect && isConnected && reconnectTries < maxReconnect

    private fun reconnect() {
        reconnectTries++
        Handler(Looper.getMainLooper()).postDelayed({
            if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("Reconnecting..."))
            isReconnecting = true
            reconnectCount++
            connectToWebSocket(url)
        }, 3000)
    }

    private fun addPeer(sessionId: String) {
        retryIds[getOriginalId(sessionId)] = sessionId
    }

    private fun removePeer(sessionId: String) {
        val peerId = getOriginalId(sessionId)
        if (retryIds[peerId] == sessionId) {
            retryIds.remove(peerId)
        }
    }

    // call when received notification that other users left the room.
    protected open fun participantLeave(peerId: String) {
        val originalId = getOriginalId(peerId)
        val isOtherPeer = originalId != selfPeerId
        val isRegistered = retryIds[originalId] == peerId
        if (isOtherPeer && isRegistered) {
            callback.onPeerDisconnect(originalId)
        }
    }

    // call when received another peer's new session id
    protected open fun participantJoined(peerId: String) {
    }

    // call when received notification that another peer published its media
    protected open fun participantPublished(peerId: String) {
        val originalId = getOriginalId(peerId)
        callback.onPeerConnect(originalId)
    }

    // call when received any message; a message addressed to another peer is ignored. The
    // recipient follows the last separator; a suffix that names no peer of the room is text.
    protected open fun receiveMessage(from: String, message: String) {
        val originalId = getOriginalId(from)
        val to = message.substringAfterLast(MESSAGE_ID_SEPARATOR, "")
        if (getOriginalId(to) == selfPeerId || retryIds.containsKey(getOriginalId(to))) {
            val msg = message.substringBeforeLast(MESSAGE_ID_SEPARATOR)
            if (to == getSelfRetryId()) {
                callback.onMessage(originalId, msg)
            }
        } else {
            callback.onMessage(originalId, message)
        }
    }

    // send a ping periodically while the socket is open
    internal fun startKeepAlive() {
        stopKeepAlive()
        keepAliveTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("Send ping"))
                    val data = JsonObject().apply {
                        addProperty("interval", 5000)
                    }
                    sendAndSaveRequest(Method.PING, data)
                }
            }, 0, keepAliveInterval)
        }
    }

    internal fun stopKeepAlive() {
        keepAliveTimer?.cancel()
        keepAliveTimer = null
    }

    // ping requests are sent with id 0 and are not saved
    private fun sendAndSaveRequest(method: Method, params: JsonObject) {
        socket?.run {
            val jsonObject = JsonObject().apply {
                addProperty("", "2.0")
                addProperty("method", method.value)
                add("params", params)
            }
            val id = if (method == Method.PING) {
                0L
            } else {
                requestHistory[requestId] = method.value + REQUEST_METHOD_DATA_SEPARATOR + params
                requestId++
            }
            jsonObject.addProperty("", id)
            val jsonText = jsonObject.toString()
            send(jsonText)
        }
    }

    // own id on the server; the reconnect count is appended after the first reconnection
    protected fun getSelfRetryId(): String {
        return listOfNotNull(
            selfPeerId,
            reconnectCount.takeIf { it > 0 }
        ).joinToString(PEER_RECONNECT_COUNT_SEPARATOR.toString())
    }

    protected fun getOriginalId(retryId: String): String {
        return retryId.split(PEER_RECONNECT_COUNT_SEPARATOR)[0]
    }

    private enum class Method(val value: String) {
        PING("ping"),
        JOIN("joinRoom"),
        LEAVE("leaveRoom"),
        ICE("onIceCandidate"),
        PUBLISH("publishVideo"),
        RECEIVE("receiveVideoFrom"),
        MESSAGE("sendMessage");

        companion object {
            fun from(findValue: String): Method = Method.values().first { it.value == findValue }
        }
    }

    private enum class Notification(val value: String) {
        JOIN("participantJoined"),
        LEAVE("participantLeft"),
        ICE("iceCandidate"),
        PUBLISH("participantPublished"),
        UNPUBLISHED("participantUnpublished"),
        MESSAGE("sendMessage");

        companion object {
            fun from(findValue: String): Notification = Notification.values().first { it.value == findValue }
        }
    }

    private inner class MyWebSocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("onOpen"))
            socket = webSocket
            isConnected = true
            reconnectTries = 0
            val data = JsonObject().apply {
                addProperty("user", getSelfRetryId())
                addProperty("room", room)
            }
            sendAndSaveRequest(Method.JOIN, data)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("onMessage $text"))

            if (text.contains("{\"value\":\"pong\"}")) return

            try {
                val json = JsonParser().parse(text).asJsonObject
                when {
                    json.has("error") -> handleErrorMessage(json)
                    json.has("") -> handleResponseMessage(json)
                    else -> handleNotificationMessage(json)
                }
            } catch (e: Exception) {
                if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.msg("onMessage error $e"))
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (Logger.level() >= 2) Log.d(Logger.tag(this), Logger.msg("onClose code=$code reason=$reason"))
            socket = null
            if (shouldReconnect() && code != CLOSE_CODE_BY_CLIENT) { // a close by the client does not reconnect
                reconnect()
            } else {
                callback.onClose()
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (Logger.level() >= 1) Log.e(Logger.tag(this), Logger.msg("onFailure ${t.localizedMessage}"))
            socket = null
            if (shouldReconnect()) {
                reconnect()
            } else {
                callback.onClose()
            }
        }
    }

    companion object {
        private const val SFU_MEDIA_DESTINATION = "media"
        private const val DUPLICATED_ID_SUFFIX = "_webcam"
        private const val MESSAGE_ID_SEPARATOR = '#'
        private const val REQUEST_METHOD_DATA_SEPARATOR = '#'
        private const val PEER_RECONNECT_COUNT_SEPARATOR = ':'
        private const val CLOSE_CODE_BY_CLIENT = 1000
    }
}
