/* Stand-in for the Tencent LiteAV player SDK's com.tencent.liteav.txcplayer.model.TXSubtitleRenderModel
   (not served here): the subtitle style fields the app sets. */
package com.tencent.liteav.txcplayer.model;

public class TXSubtitleRenderModel {
    public int canvasWidth;
    public int canvasHeight;
    public float fontSize;
    public int fontColor = 0xFFFFFFFF;
    public int outlineColor = 0xFF000000;
    public float verticalMargin;
}
