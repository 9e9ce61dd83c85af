/*
 * Carries in-call text messages over Agora RTM, or over the RTC data stream when RTM is disabled.
 * loginAndJoin chains login and channel join as one Completable. Login releases any earlier
 * client, creates a new one and logs in. The join then creates a channel on that client and joins
 * it. Incoming text messages from channel members whose id parses as a Long go to
 * onMessageReceived. ResultCallbackAdapter bridges the SDK's result callbacks to Rx. release drops
 * the client and the channel, so a later loginAndJoin starts fresh.
 */
package app.call.agora

import android.content.Context
import android.util.Log
import app.logging.Logger
import app.common.util.ext.track
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.agora.rtc.RtcEngine
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import io.reactivex.android.schedulers.AndroidSchedulers

class RtmChatClient(
        private val context: Context,
        private val agoraAppId: String,
        private val enabled: Boolean,
        private val onMessageReceived: (userId: Long, data: String) -> Unit
) {
    /**
     * Set by login and cleared by release. sendMessage needs it when enabled.
     */
    private var rtmClient: RtmClient? = null
    /**
     * Assigned as soon as the join starts, before the join succeeds. Disposing the join or calling
     * release clears it.
     */
    private var rtmChannel: RtmChannel? = null

    /**
     * One listener instance shared by every client this object creates.
     */
    private val clientListener: RtmClientListener = NoOpClientListener()

    private val channelListener = object : RtmChannelListener {
        override fun onAttributesUpdated(attributes: MutableList<RtmChannelAttribute>?) {
        }

        override fun onMessageReceived(message: RtmMessage?, member: RtmChannelMember?) {
            // Messages from members whose userId is not numeric, and messages with no text, are
            // dropped without logging. For example, userId "42" becomes 42L, while "abc" ends the
            // call here.
            val userId = member?.userId?.toLongOrNull() ?: return
            val data = message?.text ?: return
            if (Logger.level() >= 2) {
                Log.d(Logger.tag(this@RtmChatClient), Logger.message("onMessageReceived $userId $data"))
            }

            // The qualifier picks the constructor's callback, not this listener method of the same
            // name.
            this@RtmChatClient.onMessageReceived(userId, data)
        }

        override fun onImageMessageReceived(message: RtmImageMessage?, member: RtmChannelMember?) {
        }

        override fun onFileMessageReceived(message: RtmFileMessage?, member: RtmChannelMember?) {
        }

        override fun onMemberJoined(member: RtmChannelMember?) {
        }

        override fun onMemberLeft(member: RtmChannelMember?) {
        }

        override fun onMemberCountUpdated(memberCount: Int) {
        }

    }

    /**
     * When disabled, completes at once so that loginAndJoin still goes on to the join. The emitter
     * finishes only through the SDK callback. The result is delivered on the main thread, and
     * disposing before then releases the client.
     */
    private fun login(selfId: String): Completable {
        return if (enabled) {
            Completable.create { emitter ->
                release()
                val client = RtmClient.createInstance(context, agoraAppId, clientListener)
                client.login(null, selfId, ResultCallbackAdapter(emitter, "login"))
                // Stored after login starts, so the SDK callback may arrive after this assignment.
                this.rtmClient = client
            }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose { release() }

        } else {
            Completable.complete()
        }
    }

    /**
     * The create block reads rtmClient at subscription time. Through loginAndJoin, andThen
     * subscribes only after login has completed.
     */
    private fun createAndJoinChannel(channelName: String): Completable {
        return if (enabled) {
            Completable.create { emitter ->
                val client = this.rtmClient
                val channel = client?.createChannel(channelName, channelListener)
                channel?.join(ResultCallbackAdapter(emitter, "createAndJoinChannel"))
                this.rtmChannel = channel
            }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose { rtmChannel = null }
        } else {
            Completable.complete()
        }
    }

    /** Logs the client out and releases it; the call ends or its start failed. */
    fun release() {
        // With no client, logout and release are skipped, so a second call does nothing.
        rtmClient?.let { it.logout(null); it.release() }
        rtmClient = null
        rtmChannel = null
    }

    /**
     * The join starts only after login completes. An error in either step ends the chain.
     */
    fun loginAndJoin(channel: String, selfId: String): Completable {
        return login(selfId)
                .andThen(createAndJoinChannel(channel))
    }

    /**
     * When enabled, a successful loginAndJoin must have set rtmChannel and rtmClient; otherwise
     * checkNotNull throws inside create, and that error is only logged. When disabled, the message
     * goes out as UTF-8 bytes on streamId of the given engine. A null engine sends nothing but
     * still completes.
     */
    fun sendMessage(engine: RtcEngine?, streamId: Int, message: String) {
        if (Logger.level() >= 2) {
            Log.d(Logger.tag(this), Logger.message("sendMessage: $message"))
        }
        // Fire-and-forget: the result is subscribed here and any error is only logged.
        Completable.create { emitter ->
            if (enabled) {
                checkNotNull(rtmChannel).sendMessage(checkNotNull(rtmClient).createMessage(message), ResultCallbackAdapter(emitter, "sendMessage"))
            } else {
                // without RTM the message goes over the RTC data stream
                engine?.sendStreamMessage(streamId, message.toByteArray(Charsets.UTF_8))
                emitter.onComplete()
            }
        }.subscribe({}, { error ->
            if (Logger.level() >= 1) {
                Log.e(Logger.tag(this@RtmChatClient), Logger.message("sendMessage error: $error"))
            }
        })
                .track()
    }

    /**
     * Turns one SDK ResultCallback into a CompletableEmitter result. Success completes, and
     * failure errors with the ErrorInfo text as the message. logTag names the operation in the
     * logs.
     */
    private inner class ResultCallbackAdapter(
            private val emitter: CompletableEmitter,
            private val logTag: String
    ) : ResultCallback<Void> {
        override fun onSuccess(aVoid: Void?) {
            if (Logger.level() >= 2) {
                Log.d(Logger.tag(this@RtmChatClient), Logger.message("$logTag success"))
            }
            emitter.onComplete()
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            val cause = "$errorInfo"
            if (Logger.level() >= 1) {
                Log.e(Logger.tag(this@RtmChatClient), Logger.message("$logTag error: $cause"))
            }
            emitter.onError(Throwable(cause))
        }
    }

    /**
     * createInstance needs a client listener, and every client-level event, peer messages
     * included, is ignored here.
     */
    private class NoOpClientListener : RtmClientListener {
        override fun onMessageReceived(message: RtmMessage?, peerId: String?) {}

        override fun onConnectionStateChanged(state: Int, reason: Int) {}
        override fun onImageMessageReceivedFromPeer(rtmImageMessage: RtmImageMessage?, peerId: String?) {}

        override fun onFileMessageReceivedFromPeer(rtmFileMessage: RtmFileMessage?, peerId: String?) {}

        override fun onMediaDownloadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress?, l: Long) {}

        override fun onTokenExpired() {}

        override fun onPeersOnlineStatusChanged(map: MutableMap<String, Int>?) {}

        override fun onMediaUploadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress?, l: Long) {}
    }
}
