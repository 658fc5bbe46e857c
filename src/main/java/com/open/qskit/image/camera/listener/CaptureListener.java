/*
 * Declares callbacks for taking a picture and for recording start, end, short stop, zoom and
 * error.
 */
package com.open.qskit.image.camera.listener;

/**
 * 回调接口，处理录制、拍照的各种状态
 */

public interface CaptureListener {
    void takePictures();
    void recordShort(long time);
    void recordStart();
    void recordEnd(long time);
    void recordZoom(float zoom);
    void recordError();
}
