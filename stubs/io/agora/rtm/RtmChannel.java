// Stand-in for the Agora RTM SDK 1.x (real-time messaging through Agora's servers; not served):
// a channel whose only member is the local user.
package io.agora.rtm;

public class RtmChannel {
    private final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;
    private boolean joined;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        if (client.getUserId() == null) {
            client.post(callback, new ErrorInfo(ErrorInfo.JOIN_CHANNEL_ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        joined = true;
        client.post(callback, null);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (!joined) {
            client.post(callback, new ErrorInfo(ErrorInfo.CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL, "not in channel"));
            return;
        }
        client.post(callback, null);
    }
}
