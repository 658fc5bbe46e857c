/*
 * Callback contract for the control bar: each tap calls one button-specific method, then
 * onViewClick with the same view; onClickFinishConsult fires only in the isConsultant layout.
 */
package com.valneno.module.msg.videoConsult.view.controler

import android.view.View

interface JDVideoConsultControllerListener {

    /**
     * 点击了静音 或 打开静音
     */
    fun onClickToggleAudio(view: View)

    /**
     * 点击了开启摄像头 或 关闭摄像头
     */
    fun onClickToggleVideo(view: View)

    /**
     * 点击了交谈
     */
    fun onClickMsg(view: View)

    /**
     * 点击了美颜
     */
    fun onClickBeautyFace(view: View)

    /**
     * 点击了结束咨询(专家端)
     */
    fun onClickFinishConsult(view: View)

    /**
     * 点击了退出房间
     */
    fun onClickLeaveRoom(view: View)

    /**
     * 点击任意按钮
     */
    fun onViewClick(view: View)
}
