// Stand-in for the Agora RTC SDK 3.x (a native media engine that talks to Agora's servers; not served):
// joining a channel succeeds on the main looper with no remote users, leaving reports onLeaveChannel, no media.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_IN_CHANNEL = -113;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final Map<Integer, String> userAccounts = new HashMap<>();
    private String channel;
    private int localUid;
    private String callId = "";
    private int lastStreamId;
    private long joinedAt;

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtcEngine(handler);
    }

    public static String getErrorDescription(int error) {
        // Agora returns a readable description of the error, while this stub only echoes the code:
        // -2 gives "Agora error -2".
        return "Agora error " + error;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        // Ids count up from 1 over the engine's life, and creating a stream never fails here,
        // whereas Agora can return a negative error. sendStreamMessage accepts only ids from 1 up
        // to the last one handed out.
        return ++lastStreamId;
    }

    /** Joins alone: the local user gets a uid for its account and onJoinChannelSuccess follows on the main looper. */
    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        if (channelName == null || channelName.isEmpty() || userAccount == null || userAccount.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        channel = channelName;
        // Agora assigns the uid from its servers. Here it comes from the account's hash, masked to
        // a non-negative value and made odd, so it is never 0 and the same account always gets the
        // same uid.
        localUid = (userAccount.hashCode() & 0x7fffffff) | 1;
        userAccounts.put(localUid, userAccount);
        callId = UUID.randomUUID().toString();
        joinedAt = System.currentTimeMillis();
        final String joined = channelName;
        final int uid = localUid;
        mainHandler.post(() -> handler.onJoinChannelSuccess(joined, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        channel = null;
        userAccounts.clear();
        mainHandler.post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    public String getCallId() {
        return callId;
    }

    public int getUserInfoByUid(int uid, UserInfo userInfo) {
        String account = userAccounts.get(uid);
        if (account == null) {
            return ERR_INVALID_ARGUMENT;
        }
        userInfo.uid = uid;
        userInfo.userAccount = account;
        return 0;
    }

    /** Nobody else is in the channel, so a stream message reaches no one. */
    public int sendStreamMessage(int streamId, byte[] message) {
        if (channel == null) {
            return ERR_NOT_IN_CHANNEL;
        }
        return streamId > 0 && streamId <= lastStreamId && message != null ? 0 : ERR_INVALID_ARGUMENT;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    /** No audio is captured, so an observer receives no frames. */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    /** A view for a video stream; no frames ever reach it. */
    public static android.view.SurfaceView CreateRendererView(Context context) {
        return new android.view.SurfaceView(context);
    }

    public int setupLocalVideo(io.agora.rtc.video.VideoCanvas canvas) {
        return canvas == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setupRemoteVideo(io.agora.rtc.video.VideoCanvas canvas) {
        // The local uid is the only one known, so any other uid fails here, while Agora accepts a
        // canvas for a remote user's uid.
        return canvas == null || !userAccounts.containsKey(canvas.uid) ? ERR_INVALID_ARGUMENT : 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return config == null ? ERR_INVALID_ARGUMENT : 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return volume < 0 || volume > 100 ? ERR_INVALID_ARGUMENT : 0;
    }
}
