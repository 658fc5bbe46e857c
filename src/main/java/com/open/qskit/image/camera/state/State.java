/*
 * Every camera state implements these operations, so a caller can forward start, switch, focus,
 * capture, record, zoom and flash requests to whichever state is current.
 */
package com.open.qskit.image.camera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.open.qskit.image.camera.view.CameraInterface;

/**
 * 状态模式的状态接口（包含对控制器的响应、方法操作、监听接口）
 */

public interface State {

    void start(SurfaceHolder holder, float screenProp);

    void stop();

    /**
     * Focus completion comes back through the passed FocusCallback, not a return value.
     */
    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom, int type);

    void flash(String mode);
}
