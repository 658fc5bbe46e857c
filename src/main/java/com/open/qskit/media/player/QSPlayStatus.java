/*
 * Names the four states a player can report: nothing done yet, buffering while loading, playing,
 * and paused.
 */
package com.open.qskit.media.player;

public enum QSPlayStatus {
    //**************************************************************************************************
    //
    //      属性
    //
    //**************************************************************************************************

    None,       //什么也没干
    Buffer,     //加载中，缓存
    Play,       //播放中
    Pause       //暂停
}
