/* Stand-in for the Tencent LiteAV SDK's VOD player com.tencent.rtmp.TXVodPlayer (not served here; its
   native decoder can't run on the JVM). It decodes and renders nothing, but it takes the calls and
   reports through ITXVodPlayListener, on the main thread, the events a playing item reports:
   - startVodPlay(url): PLAY_EVT_VOD_PLAY_PREPARED once the source is probed (its duration and size
     are read with MediaMetadataRetriever; a missing local file gives PLAY_ERR_FILE_NOT_FOUND), then,
     with auto-play or after resume(), PLAY_EVT_PLAY_BEGIN (with PLAY_EVT_RCV_FIRST_I_FRAME and
     PLAY_EVT_CHANGE_RESOLUTION the first time for a video);
   - while playing, PLAY_EVT_PLAY_PROGRESS every progress interval of the config, the position
     being the elapsed (uptime) time times the rate; when the position reaches a known duration,
     PLAY_EVT_PLAY_END. resume() after the end starts again from 0;
   - seek: PLAY_EVT_VOD_PLAY_SEEK_COMPLETE;
   - startVodPlay(TXPlayInfoParams): there is no cloud VOD service, so PLAY_ERR_GET_PLAYINFO_FAIL.
   Bitrates and subtitle tracks are always empty; snapshot gives the retriever's frame, or else a plain
   frame of the video's size (null while the size is unknown). */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.txcplayer.model.TXSubtitleRenderModel;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.ui.TXSubtitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TXVodPlayer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private TXCloudVideoView playerView;
    private TXSubtitleView subtitleView;
    private TXSubtitleRenderModel subtitleStyle;
    private int renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    private boolean autoPlay = true;
    private boolean requestAudioFocus = true;
    private int volume = 100;
    private float rate = 1.0f;
    private float startTime;
    private int bitrateIndex = -1;

    private String url;
    private boolean prepared;
    private boolean playing;
    /** Set by resume() or auto-play: play as soon as the source is prepared. */
    private boolean playWhenPrepared;
    private boolean begun;
    private boolean ended;
    private long durationMs;
    private int width;
    private int height;
    /** Position at playStartedAt (while playing) or the current position (otherwise). */
    private long positionMs;
    private long playStartedAt;
    /** Bumped on every start and stop, so events posted for an earlier source are dropped. */
    private int generation;

    private final Runnable progressTick = this::onProgressTick;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config != null ? config : new TXVodPlayConfig();
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setSubtitleView(TXSubtitleView view) {
        this.subtitleView = view;
    }

    public void setSubtitleStyle(TXSubtitleRenderModel style) {
        this.subtitleStyle = style;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRequestAudioFocus(boolean request) {
        this.requestAudioFocus = request;
    }

    /**
     * Ignores the argument and always returns true, where the SDK switches between hardware and
     * software decoding.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    /** Volume in percent, 0 to 100 (150 at most in the SDK). */
    public void setAudioPlayoutVolume(int volume) {
        this.volume = volume;
    }

    /** Start position, in seconds, for the next startVodPlay. */
    public void setStartTime(float seconds) {
        this.startTime = seconds;
    }

    public void setRate(float rate) {
        if (playing) {
            positionMs = currentPositionMs();
            playStartedAt = SystemClock.uptimeMillis();
        }
        this.rate = rate;
        if (playing) {
            scheduleTick(0);
        }
    }

    public int startVodPlay(String playUrl) {
        reset();
        url = playUrl;
        positionMs = (long) (startTime * 1000);
        startTime = 0;
        playWhenPrepared = autoPlay;
        final int current = generation;
        handler.post(() -> {
            if (current == generation) {
                prepare();
            }
        });
        return 0;
    }

    public int startVodPlay(TXPlayInfoParams params) {
        reset();
        url = params != null ? params.getFileId() : null;
        postEvent(TXLiveConstants.PLAY_ERR_GET_PLAYINFO_FAIL, null);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        reset();
        url = null;
        return 0;
    }

    public void pause() {
        playWhenPrepared = false;
        if (playing) {
            positionMs = currentPositionMs();
            playing = false;
            handler.removeCallbacks(progressTick);
        }
    }

    public void resume() {
        playWhenPrepared = true;
        if (prepared && !playing) {
            if (ended) {
                ended = false;
                positionMs = 0;
            }
            startPlaying();
        }
    }

    public void seek(float seconds) {
        long target = Math.max(0, (long) (seconds * 1000));
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        positionMs = target;
        ended = false;
        if (playing) {
            playStartedAt = SystemClock.uptimeMillis();
            scheduleTick(0);
        }
        if (prepared) {
            postEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_SEEK_COMPLETE, null);
        }
    }

    /** Duration in seconds; 0 while unknown. */
    public float getDuration() {
        return durationMs / 1000f;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>();
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }

    /**
     * Only stored and read back by getBitrateIndex; the SDK switches the playing stream to this
     * bitrate index.
     */
    public void setBitrateIndex(int index) {
        this.bitrateIndex = index;
    }

    public List<TXTrackInfo> getSubtitleTrackInfo() {
        return new ArrayList<>();
    }

    /**
     * Empty here; the SDK switches playback to the given subtitle or audio track.
     */
    public void selectTrack(int trackIndex) {
    }

    /**
     * Empty here; the SDK turns the given track off.
     */
    public void deselectTrack(int trackIndex) {
    }

    public void snapshot(TXLivePlayer.ITXSnapshotListener snapshotListener) {
        if (snapshotListener == null) {
            return;
        }
        final String source = url;
        final long atUs = currentPositionMs() * 1000;
        handler.post(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = openRetriever(source);
            if (retriever != null) {
                try {
                    frame = retriever.getFrameAtTime(atUs);
                } catch (RuntimeException ignored) {
                }
                release(retriever);
            }
            if (frame == null && width > 0 && height > 0) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            snapshotListener.onSnapshot(frame);
        });
    }

    // ---------------------------------------------------------------- playback simulation

    private void reset() {
        generation++;
        handler.removeCallbacks(progressTick);
        prepared = false;
        playing = false;
        begun = false;
        ended = false;
        durationMs = 0;
        width = 0;
        height = 0;
        positionMs = 0;
    }

    private void prepare() {
        String source = url;
        if (source == null || source.isEmpty() || isMissingLocalFile(source)) {
            postEvent(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, null);
            return;
        }
        MediaMetadataRetriever retriever = openRetriever(source);
        if (retriever != null) {
            durationMs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            release(retriever);
        }
        if (durationMs > 0 && positionMs > durationMs) {
            positionMs = durationMs;
        }
        prepared = true;
        postEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, null);
        if (playWhenPrepared) {
            startPlaying();
        }
    }

    private void startPlaying() {
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        postEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, null);
        if (!begun) {
            begun = true;
            if (width > 0 && height > 0) {
                postEvent(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, null);
                postEvent(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, null);
            }
        }
        scheduleTick(0);
    }

    private long currentPositionMs() {
        if (!playing) {
            return positionMs;
        }
        long elapsed = SystemClock.uptimeMillis() - playStartedAt;
        long position = positionMs + (long) (elapsed * rate);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    private void scheduleTick(long delay) {
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, delay);
    }

    private void onProgressTick() {
        if (!playing) {
            return;
        }
        long position = currentPositionMs();
        if (durationMs > 0 && position >= durationMs) {
            positionMs = durationMs;
            playing = false;
            ended = true;
            playWhenPrepared = false;
            dispatch(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progressBundle(durationMs));
            dispatch(TXLiveConstants.PLAY_EVT_PLAY_END, null);
            return;
        }
        dispatch(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progressBundle(position));
        long interval = Math.max(1, config.getProgressInterval());
        if (durationMs > 0) {
            long untilEnd = (long) Math.ceil((durationMs - position) / (double) rate);
            interval = Math.max(1, Math.min(interval, untilEnd));
        }
        if (playing) {
            scheduleTick(interval);
        }
    }

    private Bundle progressBundle(long position) {
        Bundle bundle = new Bundle();
        bundle.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) position);
        bundle.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) durationMs);
        bundle.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, (int) durationMs);
        return bundle;
    }

    private void postEvent(int event, Bundle param) {
        final int current = generation;
        handler.post(() -> {
            if (current == generation) {
                dispatch(event, param);
            }
        });
    }

    private void dispatch(int event, Bundle param) {
        ITXVodPlayListener l = listener;
        if (l != null) {
            l.onPlayEvent(this, event, param != null ? param : new Bundle());
        }
    }

    private static boolean isMissingLocalFile(String source) {
        if (source.startsWith("/")) {
            return !new File(source).isFile();
        }
        if (source.startsWith("file://")) {
            String path = Uri.parse(source).getPath();
            return path == null || !new File(path).isFile();
        }
        return false;
    }

    private MediaMetadataRetriever openRetriever(String source) {
        if (source == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("/")) {
                retriever.setDataSource(source);
            } else if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<>());
            } else {
                retriever.setDataSource(context, Uri.parse(source));
            }
            return retriever;
        } catch (RuntimeException e) {
            release(retriever);
            return null;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
