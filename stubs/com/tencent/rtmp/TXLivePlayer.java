/* Stand-in for Tencent LiteAV's TXLivePlayer (the LiteAV SDK is not served here). No live stream can
 * be pulled here: startLivePlay accepts the address and then reports, on the main thread as the SDK
 * does, that the connection was lost (PLAY_ERR_NET_DISCONNECT, -2301). The other calls keep the
 * settings they are given. */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private boolean mute;
    private int renderMode;
    private String playUrl;
    private int session;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /** Returns 0 when the address is accepted, -1 for an empty one. */
    public int startLivePlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) return -1;
        this.playUrl = playUrl;
        final int current = ++session;
        handler.post(() -> {
            if (current != session || listener == null) return;
            Bundle param = new Bundle();
            param.putString("EVT_MSG", "live stream unavailable: " + this.playUrl);
            listener.onPlayEvent(PLAY_ERR_NET_DISCONNECT, param);
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playUrl = null;
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean isPlaying() {
        return false;
    }
}
