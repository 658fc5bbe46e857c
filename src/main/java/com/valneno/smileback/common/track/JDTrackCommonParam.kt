package com.valneno.smileback.common.track

import com.open.qskit.tracker.base.QSTrackCommonParam

/// 提供埋点公共参数的界面标记接口
interface JDTrackCommonParam : QSTrackCommonParam
