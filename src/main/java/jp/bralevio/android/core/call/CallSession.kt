package jp.bralevio.android.core.call

class CallSession {
    var localUserId: Long = 0
    var userId: Long = 0
    var roomId: Long = 0
    var token: String? = null
    var isOwner = false
    var serverUrl: String? = null
    /** The server's call type ("vdo" for a video call). */
    var callType: String? = null
    /**
     * Both setters have empty bodies, so calling them changes nothing.
     */
    fun setMuted(isMicOff: Boolean) {}
    fun setTimeoutMillis(timeoutMillis: Long) {}
}
