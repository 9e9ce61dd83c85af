// Stand-in for WebRTC (org.webrtc, native libjingle; not served): an SDP offer or answer as signalling carries it.
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
