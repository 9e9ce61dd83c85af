// Stand-in for WebRTC (org.webrtc, native libjingle; not served).
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
