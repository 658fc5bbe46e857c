/* Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2; the served io.agora.rtc:full-sdk needs its
 * native libraries, which do not load on this JVM, and Agora's servers). A plain stand-in: it accepts
 * the calls and renders nothing, but reports the channel events the code waits for. Engines of this
 * process that join the same channel see each other: joining reports onJoinChannelSuccess to the
 * engine and onUserJoined to the others, leaving onLeaveChannel and onUserOffline, muting the local
 * streams onUserMuteAudio/onUserMuteVideo, and stream messages reach the others' onStreamMessage.
 * Each create() makes an engine (a second participant for a test); destroy() destroys them all.
 * Events are posted to the main thread. Methods return 0 on success or a negative error code. */
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for video setup, preview, beauty, audio scenario and parameters ignore their arguments and
 * return 0, whereas Agora's engine applies them. Of these calls, only setVideoEncoderConfiguration
 * refuses anything here, and only a null configuration. Join events carry fixed elapsed values: 1
 * for onJoinChannelSuccess and 0 for onUserJoined. Agora instead reports the milliseconds measured
 * since joining. Data stream ids here simply count 1, 2, 3 and so on within each join, and
 * leaveChannel resets them.
 */
public abstract class RtcEngine {
    private static final Map<String, List<Engine>> CHANNELS = new HashMap<>();
    private static final List<Engine> ENGINES = new ArrayList<>();
    private static Handler handler;

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("invalid appId");
        }
        Engine engine = new Engine(config.mEventHandler);
        ENGINES.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        for (Engine e : new ArrayList<>(ENGINES)) e.leaveChannel();
        ENGINES.clear();
    }

    private static synchronized void post(Runnable r) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);

    public abstract int setAudioScenario(int scenario);

    public abstract int setParameters(String parameters);

    public abstract int enableVideo();

    public abstract int startPreview();

    public abstract int setupLocalVideo(VideoCanvas local);

    public abstract int setupRemoteVideo(VideoCanvas remote);

    public abstract int setBeautyEffectOptions(boolean enabled, BeautyOptions options);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteLocalVideoStream(boolean muted);

    public abstract int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options);

    public abstract int leaveChannel();

    public abstract int createDataStream(DataStreamConfig config);

    public abstract int sendStreamMessage(int streamId, byte[] message);

    private static final class Engine extends RtcEngine {
        private final IRtcEngineEventHandler handler;
        private String channel;
        private int uid;
        private long joinedAt;
        private boolean audioMuted;
        private boolean videoMuted;
        private int streams;

        Engine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        private void event(java.util.function.Consumer<IRtcEngineEventHandler> e) {
            if (handler != null) post(() -> e.accept(handler));
        }

        private List<Engine> others() {
            synchronized (RtcEngine.class) {
                List<Engine> members = channel == null ? null : CHANNELS.get(channel);
                List<Engine> out = members == null ? new ArrayList<>() : new ArrayList<>(members);
                out.remove(this);
                return out;
            }
        }

        @Override
        public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
            return config == null ? -Constants.ERR_INVALID_ARGUMENT : 0;
        }

        @Override
        public int setAudioScenario(int scenario) {
            return 0;
        }

        @Override
        public int setParameters(String parameters) {
            return 0;
        }

        @Override
        public int enableVideo() {
            return 0;
        }

        @Override
        public int startPreview() {
            return 0;
        }

        @Override
        public int setupLocalVideo(VideoCanvas local) {
            return 0;
        }

        @Override
        public int setupRemoteVideo(VideoCanvas remote) {
            return 0;
        }

        @Override
        public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
            return 0;
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            audioMuted = muted;
            int me = uid;
            if (channel != null) for (Engine o : others()) o.event(h -> h.onUserMuteAudio(me, muted));
            return 0;
        }

        @Override
        public int muteLocalVideoStream(boolean muted) {
            videoMuted = muted;
            int me = uid;
            if (channel != null) for (Engine o : others()) o.event(h -> h.onUserMuteVideo(me, muted));
            return 0;
        }

        @Override
        public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
            if (channelId == null || channelId.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
            if (channel != null) return -Constants.ERR_NOT_READY;
            List<Engine> existing;
            synchronized (RtcEngine.class) {
                List<Engine> members = CHANNELS.computeIfAbsent(channelId, k -> new ArrayList<>());
                existing = new ArrayList<>(members);
                members.add(this);
                channel = channelId;
                this.uid = uid;
                joinedAt = SystemClock.elapsedRealtime();
            }
            event(h -> h.onJoinChannelSuccess(channelId, uid, 1));
            for (Engine o : existing) {
                int other = o.uid;
                event(h -> h.onUserJoined(other, 0));
                o.event(h -> h.onUserJoined(uid, 0));
            }
            return 0;
        }

        @Override
        public int leaveChannel() {
            List<Engine> others;
            int me = uid;
            int duration;
            synchronized (RtcEngine.class) {
                if (channel == null) return 0;
                others = others();
                List<Engine> members = CHANNELS.get(channel);
                if (members != null) {
                    members.remove(this);
                    if (members.isEmpty()) CHANNELS.remove(channel);
                }
                duration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
                channel = null;
                streams = 0;
            }
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = duration;
            stats.users = others.size() + 1;
            event(h -> h.onLeaveChannel(stats));
            for (Engine o : others) o.event(h -> h.onUserOffline(me, Constants.USER_OFFLINE_QUIT));
            return 0;
        }

        @Override
        public int createDataStream(DataStreamConfig config) {
            if (channel == null) return -Constants.ERR_NOT_READY;
            return ++streams;
        }

        @Override
        public int sendStreamMessage(int streamId, byte[] message) {
            if (channel == null || streamId <= 0 || streamId > streams) return -Constants.ERR_INVALID_ARGUMENT;
            int me = uid;
            for (Engine o : others()) o.event(h -> h.onStreamMessage(me, streamId, message));
            return 0;
        }
    }
}
