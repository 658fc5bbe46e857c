/* Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloud (no served version has the API the code
 * mixes, and TRTC needs native code, a camera/microphone and Tencent's servers). A plain stand-in:
 * it accepts every call and renders nothing, but it reports the room events the code waits for.
 * Clouds of this process that enter the same room see each other: entering reports onEnterRoom to
 * the cloud and onRemoteUserEnterRoom to the others, leaving onExitRoom and onRemoteUserLeaveRoom,
 * started local audio/video shows up as onUserAudioAvailable/onUserVideoAvailable, and custom
 * command messages reach the others' onRecvCustomCmdMsg. A second participant for a test is a
 * cloud made with createSubCloud(). Events are posted to the main thread. */
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRTCCloud {
    static final int ERR_TRTC_INVALID_SDK_APPID = -3317;
    static final int ERR_TRTC_INVALID_ROOM_ID = -3318;
    static final int ERR_TRTC_INVALID_USER_ID = -3319;
    static final int ERR_TRTC_INVALID_USER_SIG = -3320;

    private static final Map<String, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud shared;
    private static Handler handler;

    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private String room;
    private String userId;
    private long enterTime;
    private boolean audioStarted;
    private boolean audioMuted;
    private boolean videoStarted;
    private boolean videoMuted;
    private int cmdSeq;

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) {
            shared.leave(false);
            shared.listeners.clear();
            shared = null;
        }
    }

    /** Another cloud that can be in a room of its own (here: a second participant). */
    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void destroySubCloud(TRTCCloud subCloud) {
        if (subCloud != null) subCloud.leave(false);
    }

    private static synchronized void post(Runnable r) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    private void each(java.util.function.Consumer<TRTCCloudListener> event) {
        for (TRTCCloudListener l : listeners) post(() -> event.accept(l));
    }

    public void setListener(TRTCCloudListener listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
    }

    public void addListener(TRTCCloudListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike the real SDK, no server is contacted: the user signature and app ID are only checked
     * for zero or empty values, scene is ignored, and the room exists only as an entry in this
     * process's ROOMS map, so only clouds of this process meet. As in the real SDK, a failure
     * reaches onEnterRoom as a negative error code, and success reaches it as a positive time in
     * milliseconds.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        int error = 0;
        String roomKey = null;
        if (params == null || params.sdkAppId == 0) {
            error = ERR_TRTC_INVALID_SDK_APPID;
        } else if (params.userId == null || params.userId.isEmpty()) {
            error = ERR_TRTC_INVALID_USER_ID;
        } else if (params.userSig == null || params.userSig.isEmpty()) {
            error = ERR_TRTC_INVALID_USER_SIG;
        } else {
            roomKey = params.strRoomId != null && !params.strRoomId.isEmpty() ? params.strRoomId
                    : params.roomId > 0 ? String.valueOf(params.roomId) : null;
            if (roomKey == null) error = ERR_TRTC_INVALID_ROOM_ID;
        }
        if (error != 0) {
            int code = error;
            each(l -> l.onError(code, "enter room failed", new Bundle()));
            each(l -> l.onEnterRoom(code));
            return;
        }
        if (room != null) leave(false);
        long start = SystemClock.elapsedRealtime();
        List<TRTCCloud> others;
        synchronized (ROOMS) {
            List<TRTCCloud> members = ROOMS.computeIfAbsent(params.sdkAppId + "/" + roomKey, k -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
            room = params.sdkAppId + "/" + roomKey;
            userId = params.userId;
            enterTime = start;
        }
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
        each(l -> l.onEnterRoom(elapsed));
        for (TRTCCloud other : others) {
            String otherId = other.userId;
            each(l -> l.onRemoteUserEnterRoom(otherId));
            if (other.audioStarted && !other.audioMuted) each(l -> l.onUserAudioAvailable(otherId, true));
            if (other.videoStarted && !other.videoMuted) each(l -> l.onUserVideoAvailable(otherId, true));
            String me = userId;
            other.each(l -> l.onRemoteUserEnterRoom(me));
            if (audioStarted && !audioMuted) other.each(l -> l.onUserAudioAvailable(me, true));
            if (videoStarted && !videoMuted) other.each(l -> l.onUserVideoAvailable(me, true));
        }
    }

    public void exitRoom() {
        leave(true);
    }

    private void leave(boolean report) {
        List<TRTCCloud> others;
        String me;
        synchronized (ROOMS) {
            if (room == null) return;
            List<TRTCCloud> members = ROOMS.get(room);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) ROOMS.remove(room);
            }
            others = members == null ? new ArrayList<>() : new ArrayList<>(members);
            me = userId;
            room = null;
            userId = null;
        }
        for (TRTCCloud other : others) other.each(l -> l.onRemoteUserLeaveRoom(me, 0));
        if (report) each(l -> l.onExitRoom(0));
    }

    private List<TRTCCloud> others() {
        synchronized (ROOMS) {
            List<TRTCCloud> members = room == null ? null : ROOMS.get(room);
            List<TRTCCloud> out = members == null ? new ArrayList<>() : new ArrayList<>(members);
            out.remove(this);
            return out;
        }
    }

    private void announceAudio() {
        String me = userId;
        if (me == null) return;
        boolean available = audioStarted && !audioMuted;
        for (TRTCCloud other : others()) other.each(l -> l.onUserAudioAvailable(me, available));
    }

    private void announceVideo() {
        String me = userId;
        if (me == null) return;
        boolean available = videoStarted && !videoMuted;
        for (TRTCCloud other : others()) other.each(l -> l.onUserVideoAvailable(me, available));
    }

    /**
     * The real SDK opens the microphone; here quality is ignored and nothing is captured, and only
     * the availability is announced to the other clouds in the room.
     */
    public void startLocalAudio(int quality) {
        audioStarted = true;
        announceAudio();
    }

    public void startLocalAudio() {
        startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
    }

    public void stopLocalAudio() {
        audioStarted = false;
        announceAudio();
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
        announceAudio();
    }

    /**
     * The real SDK opens the camera and draws the preview into view; here frontCamera and view are
     * ignored, and only the availability is announced.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        videoStarted = true;
        announceVideo();
    }

    public void stopLocalPreview() {
        videoStarted = false;
        announceVideo();
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        videoMuted = mute;
        announceVideo();
    }

    public void muteLocalVideo(boolean mute) {
        muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute);
    }

    /**
     * Remote video is never drawn into view, unlike the real SDK, which renders that user's stream
     * there.
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void stopRemoteView(String userId) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setGravitySensorAdaptiveMode(int mode) {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void setSystemVolumeType(int type) {
    }

    public void setAudioRoute(int route) {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public String callExperimentalAPI(String jsonStr) {
        return null;
    }

    /** Delivers the message to the others in the room; false outside a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        // The reliable and ordered arguments are ignored: the message is posted at once, in
        // process, to every other cloud in the room, and no size or rate limit is checked.
        String me = userId;
        if (me == null) return false;
        int seq = ++cmdSeq;
        for (TRTCCloud other : others()) other.each(l -> l.onRecvCustomCmdMsg(me, cmdID, seq, data));
        return true;
    }

    /** Reports one finished measurement (nothing is measured). */
    public void startSpeedTest(int sdkAppId, String userId, String userSig) {
        // Unlike the real SDK, no server is measured: success only checks for a non-zero app ID
        // and a non-empty user ID and signature, and ip, the loss rates and rtt keep their
        // defaults.
        TRTCCloudDef.TRTCSpeedTestResult result = new TRTCCloudDef.TRTCSpeedTestResult();
        result.success = sdkAppId != 0 && userId != null && !userId.isEmpty() && userSig != null && !userSig.isEmpty();
        result.errMsg = result.success ? "" : "invalid parameters";
        result.quality = result.success ? TRTCCloudDef.TRTC_QUALITY_Excellent : TRTCCloudDef.TRTC_QUALITY_UNKNOWN;
        each(l -> l.onSpeedTest(result, 1, 1));
    }

    public void stopSpeedTest() {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }
}
