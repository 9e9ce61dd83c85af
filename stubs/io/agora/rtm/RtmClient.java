// Stand-in for the Agora RTM SDK 1.x (real-time messaging through Agora's servers; not served):
// login and channel join succeed on the main looper; a channel has only the local member, so sent messages reach no one.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtmClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String userId;

    protected RtmClient() {
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtmClient();
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            post(callback, new ErrorInfo(ErrorInfo.LOGIN_ERR_INVALID_ARGUMENT, "userId is empty"));
            return;
        }
        this.userId = userId;
        post(callback, null);
    }

    public void logout(ResultCallback<Void> callback) {
        this.userId = null;
        post(callback, null);
    }

    /** Nothing native is held here. */
    public void release() {
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.isEmpty()) {
            return null;
        }
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    String getUserId() {
        return userId;
    }

    /** Reports success (error null) or the error to the callback on the main looper. */
    void post(final ResultCallback<Void> callback, final ErrorInfo error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            if (error == null) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(error);
            }
        });
    }
}
