// Stand-in for the Agora RTM SDK 1.x (real-time messaging through Agora's servers; not served).
package io.agora.rtm;

public class RtmMessage {
    private String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
