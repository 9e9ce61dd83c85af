/*
 * Connects to a room server over an OkHttp WebSocket and exchanges JSON-RPC 2.0 messages to join
 * the room, publish local media, receive each peer's media, and relay ICE candidates and chat
 * text. Results go out through Signaler.Callback. Outgoing requests are built by jsonRequest,
 * which numbers them and records method plus params in requestMap. That lets onMessage match each
 * response by id and act on the request that caused it; messages without an id are treated as
 * notifications. peerIds maps each peer id, with any ":n" suffix stripped, to the full id last
 * seen. After an unexpected close or failure, up to three consecutive delayed reconnects are
 * tried, each rejoining under a new ":n" suffixed local id.
 */
package com.bralevio.webrtclib.kurento

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.bralevio.webrtclib.Signaler
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.Timer
import java.util.TimerTask
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

open class KurentoSignaler(private val room: String,
                           private val localPeerId: String,
                           private val url: String,
                           open var callback: Signaler.Callback?):
        WebSocketListener(), Signaler {


    /**
     * Always true here; open so a subclass can report otherwise.
     */
    open val isUsingMediaServer: Boolean
        get() = true
    private val TAG = "Signaler"

    //Reconnecting
    var enableReconnect = true
    /**
     * Attempts since the last successful open; reset in onOpen and connect, so with maxReconnect 3
     * at most three tries follow one drop.
     */
    private var reconnectTries = 0
    private val maxReconnect= 3
    /**
     * Set in onOpen and cleared only by connect(); shouldReconnect needs it, so a socket that
     * never opened is not retried.
     */
    private var isConnected = false
    /**
     * Total reconnects, never reset; it becomes the ":n" suffix of currentLocalId.
     */
    private var reconnectCount = 0
    /**
     * Makes the join response call onReconnect instead of onReady.
     */
    private var isReconnecting = false

    //Lists of peers
    var peerIds = mutableMapOf<String,String>()

    //Request Maps
    private var requestId = 1
    /**
     * Request id -> "method#params" text, read back in onMessage to interpret the response and
     * removed once handled.
     */
    private var requestMap = mutableMapOf<Int,String>()

    //Concept of Ping used for keep the connection with the MediaServer
    val pingMessage = jsonRequest(KurentoSignaler.Method.PING, JsonObject().apply {
            addProperty("interval", 5000)
        })
    /**
     * Milliseconds: the first ping goes at once, then one every 10000 ms.
     */
    private val keepAliveInterval : Long = 10000
    private var keepAliveTimer: Timer? = null

    /**
     * Set only in onOpen and cleared on close or failure; while null, every socket?.send call does
     * nothing.
     */
    private var socket: WebSocket? = null


    /**
     * from() throws NoSuchElementException for an unlisted name; onMessage's catch absorbs it.
     */
    enum class Method(val value: String) {
        PING("ping"),
        JOIN("joinRoom"),
        LEAVE("leaveRoom"),
        ICE("onIceCandidate"),
        PUBLISH("publishVideo"),
        RECEIVE("receiveVideoFrom"),
        MESSAGE("sendMessage");

        companion object {
            fun from(findValue: String): Method = values().first { it.value == findValue }
        }
    }

    /**
     * MESSAGE shares the wire name "sendMessage" with Method.MESSAGE; from() also throws for
     * unlisted names.
     */
    enum class Notification(val value: String) {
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

    /**
     * Resets reconnect state so this join ends in onReady, not onReconnect; the socket itself
     * arrives later in onOpen.
     */
    override fun connect() {
        Log.d(TAG, "connecting...")
        isConnected = false
        isReconnecting = false
        reconnectTries = 0
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        client.newWebSocket(request, this)
    }

    /**
     * Code 1000 marks a normal close, which onClosed never turns into a reconnect.
     */
    override fun close() {
        socket?.send(jsonRequest(KurentoSignaler.Method.LEAVE, JsonObject()))
        socket?.close(1000, "close by client")
    }

    /**
     * The try is counted now; the new socket opens 3000 ms later on the main looper, and
     * reconnectCount rises so the rejoin uses a new suffixed local id.
     */
    private fun reconnect() {
        reconnectTries++
        Handler(Looper.getMainLooper()).postDelayed({
            Log.d(TAG, "reconnecting...")
            isReconnecting = true
            reconnectCount++
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()
            client.newWebSocket(request, this)
        }, 3000)
    }

    /**
     * Needs reconnects enabled, a past successful open, and fewer than maxReconnect tries since
     * it.
     */
    private fun shouldReconnect() = enableReconnect && isConnected && reconnectTries < maxReconnect

    private fun startKeepAlive() {
        keepAliveTimer = Timer()
        // Runs on the Timer's own thread, not the main looper.
        keepAliveTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "Send ping")
                socket?.send(pingMessage)
            }
        }, 0, keepAliveInterval)
    }

    private fun stopKeepAlive() {
        keepAliveTimer?.cancel()
        keepAliveTimer = null
    }


    override fun onOpen(webSocket: WebSocket, response: Response) {
        Log.d(TAG, "onOpen")
        socket = webSocket

        // Pinging starts before the join request is sent.
        startKeepAlive()

        isConnected = true
        // A later drop again gets the full maxReconnect tries.
        reconnectTries = 0

            // Register into room
        val join = JsonObject().apply {
            // The suffixed id, so after a reconnect the server sees e.g. "peer1:1" as a fresh
            // user.
            addProperty("user", currentLocalId)
            addProperty("room", room)
        }
        socket?.send(jsonRequest(Method.JOIN, join))
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        Log.d(TAG, "onMessage")
        Log.d(TAG, text)
        try {
            // Pong replies are recognized by substring and skipped before any parsing.
            if (text.contains("""{"value":"pong"}""")) {
                return
            }

            val jsonObject = JsonParser().parse(text).asJsonObject



            // Any error response ends the whole session via close(), whichever request failed.
            if (jsonObject.has("error")) {
                val error = jsonObject.getAsJsonObject("error")
                val errorMessage = if (error.isJsonNull) "" else error.getAsJsonPrimitive("message").asString
                callback?.onError(errorMessage)
                close()
                return
            }

            // A message with an id answers one of our requests; an id absent from requestMap is
            // ignored.
            if (jsonObject.has("id")) {
                // Response
                val id = jsonObject.getAsJsonPrimitive("id").asInt
                val ori = requestMap[id]
                ori?.let {
                    // Only the first "#" separates the method from its params
                    val (method, paramsText) = it.split("#", limit = 2)
                    val params = JsonParser().parse(paramsText).asJsonObject
                    val result = jsonObject.getAsJsonObject("result")
                    when (KurentoSignaler.Method.from(method)) {
                        KurentoSignaler.Method.JOIN -> {
                            Log.d(TAG, "Room joined")
                            // Set up peers of this room
                            val ids = result.getAsJsonArray("value").map { it.asJsonObject.getAsJsonPrimitive("id").asString }
                            // Cleared first so a rejoin rebuilds the map from the server's current
                            // list.
                            peerIds.clear()
                            ids.filter { getOriginalId(it) != localPeerId }
                                    .forEach { addPeer(it) }
                            if(isReconnecting) {
                                callback?.onReconnect(peerIds.keys.toList())
                            } else {
                                callback?.onReady(peerIds.keys.toList())
                            }
                        }

                        KurentoSignaler.Method.RECEIVE -> {
                            Log.d(TAG, "Got Answer from receiving media")
                            // Sdp answer from remote peer
                            val peerId = params.getAsJsonPrimitive("sender").asString.replace("_webcam", "")
                            val sdpString = result.getAsJsonPrimitive("sdpAnswer").asString
                            val sdp = SessionDescription(SessionDescription.Type.ANSWER, sdpString)
                            callback?.onResponse(getOriginalId(peerId), sdp)
                        }

                        KurentoSignaler.Method.PUBLISH -> {
                            Log.d(TAG, "Got Answer from media")
                            // Sdp answer from media server
                            val sdpString = result.getAsJsonPrimitive("sdpAnswer").asString
                            val sdp = SessionDescription(SessionDescription.Type.ANSWER, sdpString)
                            // "media" is the pseudo peer id for the local publishing connection,
                            // the same one send() accepts.
                            callback?.onResponse("media", sdp)
                        }

                        else -> {
                        }
                    }
                    // Reached only if the handling above did not throw; otherwise the entry stays
                    // in the map.
                    requestMap.remove(id)
                }
            } else {
                // Notification
                val method = jsonObject.getAsJsonPrimitive("method").asString
                val params = jsonObject.getAsJsonObject("params")

                when (KurentoSignaler.Notification.from(method)) {
                    KurentoSignaler.Notification.JOIN -> {
                        val peerId = params.getAsJsonPrimitive("id").asString
                        // Replaces any older session's full id stored under the same stripped key.
                        addPeer(peerId)
                        participantJoined(peerId)
                    }

                    KurentoSignaler.Notification.LEAVE -> {
                        // Leave notifications carry the peer in "name", not "id"; participantLeave
                        // must run before removePeer because both check the stored full id.
                        val peerId = params.getAsJsonPrimitive("name").asString
                        // Handle leaving of a peer
                        participantLeave(peerId)
                        //Remove Peer
                        removePeer(peerId)

                    }

                    KurentoSignaler.Notification.PUBLISH -> {
                        // Only the callback fires here; the map is not changed.
                        val peerId = params.getAsJsonPrimitive("id").asString
                        participantPublished(peerId)
                    }

                    KurentoSignaler.Notification.UNPUBLISHED -> {
                        val peerId = params.getAsJsonPrimitive("name").asString
                        // Handle leaving of a peer
                        participantLeave(peerId)
                        //Remove Peer
                        removePeer(peerId)
                    }

                    KurentoSignaler.Notification.MESSAGE -> {
                        val user = params.getAsJsonPrimitive("user").asString
                        // Our own broadcast echoed back is skipped; the check uses the current
                        // suffixed id.
                        if (user != currentLocalId) {
                            val message = params.getAsJsonPrimitive("message").asString
                            receiveMessage(user, message)
                        }
                    }

                    KurentoSignaler.Notification.ICE -> {
                        // Forward ice to corresponding peer connection
                        val peerId = params.getAsJsonPrimitive("endpointName").asString
                        val sdpMLineIndex = params.getAsJsonPrimitive("sdpMLineIndex").asInt
                        val sdpMid = params.getAsJsonPrimitive("sdpMid").asString
                        val sdp = params.getAsJsonPrimitive("candidate").asString
                        val ice = IceCandidate(sdpMid, sdpMLineIndex, sdp)
                        // Candidates addressed to our own endpoint belong to the publishing
                        // connection, reported as "media".
                        val id = if (peerId == currentLocalId) "media" else peerId
                        callback?.onResponse(getOriginalId(id), ice)
                    }

                    else -> {
                    }
                }
            }

        } catch (e: Exception) {
            // A malformed message or unknown method ends here, so only that message is lost.
            e.printStackTrace()
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Log.d(TAG, "onClose:$code:$reason")
        stopKeepAlive()
        socket = null
        // A normal 1000 close never reconnects; other codes reconnect if shouldReconnect allows,
        // else onClose fires.
        if (shouldReconnect() && code != 1000) {
            reconnect()
        } else {
            callback?.onClose()
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.d(TAG, "onFailure")
        t.localizedMessage?.let {
            Log.e(TAG, it)
        }
        stopKeepAlive()
        socket = null
        // Unlike onClosed there is no close code to check; any failure may reconnect.
        if (shouldReconnect()) {
            reconnect()
        } else {
            callback?.onClose()
        }
    }

    /**
     * Open so a subclass can supply its own servers.
     */
    open fun getIceServers(): Array<PeerConnection.IceServer> = arrayOf(
            PeerConnection.IceServer("stun:turn.example"),
            PeerConnection.IceServer("turn:turn.example:80", "TURN_USERNAME", "TURN_PASSWORD")
    )

    /**
     * "media" publishes the local offer; any other id asks to receive that peer's media, addressed
     * as its full id plus "_webcam". An unknown peer sends nothing.
     */
    override fun send(peerId: String, desc: SessionDescription) {
        val data = JsonObject()
        data.addProperty("sdpOffer", desc.description)
        if (peerId == "media") {
            data.addProperty("doLoopback", false)
            socket?.send(jsonRequest(KurentoSignaler.Method.PUBLISH, data))
        } else {

            peerIds[peerId]?.let {
                data.addProperty("sender", "${it}_webcam")
                socket?.send(jsonRequest(KurentoSignaler.Method.RECEIVE, data))

            }
        }
    }

    override fun send(peerId: String, candidate: IceCandidate) {
        // A peer missing from peerIds returns without sending.
        val endpointName = if (peerId == "media") currentLocalId else peerIds[peerId] ?: return
        val data = JsonObject()
        data.addProperty("endpointName", endpointName)
        data.addProperty("candidate", candidate.sdp)
        data.addProperty("sdpMid", candidate.sdpMid)
        data.addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
        socket?.send(jsonRequest(KurentoSignaler.Method.ICE, data))

    }

    override fun send(to: String?, message: String) {
        // A directed message appends "#" and the recipient's full id: "hi" to peer1 stored as
        // "peer1:2" becomes "hi#peer1:2". A broadcast (to == null) adds nothing; an unknown
        // recipient sends nothing.
        val userData = if (to == null) "" else "#${peerIds[to] ?: return}"
        val data = JsonObject().apply {
            addProperty("message", "${message}${userData}")
            addProperty("userMessage", currentLocalId)
            addProperty("roomMessage", room)
        }
        socket?.send(jsonRequest(Method.MESSAGE, data))
    }

    /**
     * Every non-ping request takes the next requestId, which starts at 1 and is never reset, so
     * ids keep rising across reconnects.
     */
    private fun jsonRequest(method: KurentoSignaler.Method, params: JsonObject) : String {

        val json = JsonObject().apply {
                addProperty("jsonrpc", "2.0")
                addProperty("method", method.value)
                add("params", params)
        }

        if (method === KurentoSignaler.Method.PING) {
            json.addProperty("id", 0)
        } else {
            json.addProperty("id", requestId)
            requestMap[requestId] = "${method.value}#${params}"
            requestId++
        }
        return json.toString()
    }

    /**
     * Text before the first ":"; an id without ":" is returned whole, e.g. "peer1:3" -> "peer1".
     */
    fun getOriginalId(retryId: String): String {
        return retryId.split(":")[0]
    }

    /**
     * For localPeerId "peer1": "peer1" before any reconnect, "peer1:2" after two.
     */
    val currentLocalId: String
        get() = "$localPeerId${if (reconnectCount > 0) ":${reconnectCount}" else ""}"

    private fun addPeer(peerId: String) {
        val originalId = getOriginalId(peerId)
        // Add new peers
        peerIds[originalId] = peerId
    }

    /**
     * Removes only if the stored full id matches, so a leave from a peer's older session keeps its
     * newer entry.
     */
    private fun removePeer(peerId: String) {
        val originalId = getOriginalId(peerId)
        if (peerIds.containsKey(originalId) && peerIds[originalId] == peerId) {
            peerIds.remove(originalId)
        }
    }

    open fun participantJoined(peerId: String) {}
    /**
     * Reports the stripped id; participantJoined does nothing in this class.
     */
    open fun participantPublished(peerId: String) {
        val originalId = getOriginalId(peerId)
        callback?.onPeerConnect(originalId)
    }


    open fun receiveMessage(from: String, message: String) {
        val originalId = getOriginalId(from)
        // The recipient follows the last "#"; a suffix that names no peer of the room is text
        val sender = message.substringAfterLast("#", "")
        // The suffix counts as a recipient only if its stripped id is ours or a known peer's; text
        // like "a#b", where b names nobody, is delivered whole.
        if (getOriginalId(sender) == localPeerId || peerIds.containsKey(getOriginalId(sender))) {
            val original = message.substringBeforeLast("#")
            // Delivered only when addressed to our current session: "hi#peer1:1" delivers "hi"
            // while currentLocalId is "peer1:1" and is dropped once it is "peer1:2".
            if (sender == currentLocalId) {
                callback?.onMessage(originalId, original)
            }
        } else {
            callback?.onMessage(originalId, message)
        }
    }


    /**
     * Never reported for our own id, nor for a session other than the one tracked for that peer.
     */
    open fun participantLeave(peerId: String) {
        val originalId = getOriginalId(peerId)
        // Notify only for the session currently tracked for this peer
        if (originalId != localPeerId &&
                peerIds.containsKey(originalId) &&
                peerIds[originalId] == peerId) {
            callback?.onPeerDisconnect(originalId)
        }
    }
}
