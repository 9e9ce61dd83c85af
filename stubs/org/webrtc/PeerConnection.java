// Stand-in for WebRTC (org.webrtc, native libjingle; not served):
// a connection that carries no media, so its statistics are empty.
package org.webrtc;

public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    private boolean disposed;

    public boolean getStats(StatsObserver observer, MediaStreamTrack track) {
        if (disposed) {
            throw new IllegalStateException("PeerConnection has been disposed.");
        }
        observer.onComplete(new StatsReport[0]);
        return true;
    }

    public void dispose() {
        disposed = true;
    }
}
