// Stand-in for the Agora RTM SDK 1.x (real-time messaging through Agora's servers; not served).
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
