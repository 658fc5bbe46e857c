/* Stand-in for the Tencent LiteAV SDK's live player com.tencent.rtmp.TXLivePlayer (not served here; its
   native decoder can't run on the JVM). It takes the calls and reports through the listener, on the
   main thread, what a stream that is reached reports: PLAY_EVT_PLAY_BEGIN after startLivePlay and
   after resume. It connects to nothing, decodes nothing and renders nothing. */
package com.tencent.rtmp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private TXCloudVideoView playerView;
    private int renderMode;
    private boolean mute;
    private String url;
    private boolean playing;
    /** Bumped on every start and stop, so events posted for an earlier stream are dropped. */
    private int generation;

    public TXLivePlayer(android.content.Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Returns 0 when the play request is accepted, -1 for an empty URL. */
    public int startLivePlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        generation++;
        url = playUrl;
        playing = true;
        postEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url != null && !playing) {
            playing = true;
            postEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        generation++;
        url = null;
        playing = false;
        return 0;
    }

    private void postEvent(int event) {
        final int current = generation;
        handler.post(() -> {
            ITXLivePlayListener l = listener;
            if (current == generation && l != null) {
                l.onPlayEvent(event, new Bundle());
            }
        });
    }
}
