/*
 * Lists the three loading policies a player can follow: fully manual loading, preload without
 * playing, or automatic loading and playback.
 */
package com.open.qskit.media.player;

public enum QSPlayMode {
    //**************************************************************************************************
    //
    //      属性
    //
    //**************************************************************************************************

    None,       //都不加载，需要手动触发加载
    Preload,    //只预加载，不自动播放
    Auto        //自动加载
}
