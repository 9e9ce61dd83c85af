// Stand-in for the Agora RTC SDK 3.x (not served): the engine's event callbacks, all empty by default.
package io.agora.rtc;

import io.agora.rtc.models.UserInfo;

public abstract class IRtcEngineEventHandler {
    /**
     * The SDK's call statistics hold many more fields; only totalDuration exists here.
     */
    public static class RtcStats {
        public int totalDuration;
    }

    /**
     * The SDK's version also carries vad and channelId.
     */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
    }

    public void onError(int err) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }
}
