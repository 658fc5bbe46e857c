package com.open.qskit.image.camera.listener;

/**
 * 录制异常回调
 */

public interface ErrorListener {


    /*开启出错*/
    void onError();

    /*没有录取权限*/
    void AudioPermissionError();
}
