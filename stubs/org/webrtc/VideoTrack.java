// Stand-in for WebRTC (org.webrtc, native libjingle; not served): a video track (no video flows here).
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
}
