/* Stand-in for Tencent LiteAV's com.tencent.liteav.audio.TXAudioEffectManager (TRTC's audio effects;
 * not served in a fitting version, needs native code): accepts the calls and plays nothing. */
package com.tencent.liteav.audio;

public class TXAudioEffectManager {
    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private int playingId = -1;

    /** Starts nothing; returns whether there was a file to play. */
    public boolean startPlayMusic(AudioMusicParam param) {
        if (param == null || param.path == null) return false;
        playingId = param.id;
        return true;
    }

    public void stopPlayMusic(int id) {
        if (playingId == id) playingId = -1;
    }
}
