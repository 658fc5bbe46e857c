package com.open.qskit.tracker.data

/**
 * 最后已知位置（经纬度）
 */
data class QSTrackerLocationData(val latitude: Double, val longitude: Double)
