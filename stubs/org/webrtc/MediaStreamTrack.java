// Stand-in for WebRTC (org.webrtc, native libjingle; not served): a media track (no media flows here).
package org.webrtc;

public class MediaStreamTrack {
}
