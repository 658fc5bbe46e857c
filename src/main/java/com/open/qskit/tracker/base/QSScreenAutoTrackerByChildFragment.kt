package com.open.qskit.tracker.base

/**
 * 实现该接口的 FragmentActivity 会注册 Fragment 生命周期回调（递归包含子 Fragment）。
 */
interface QSScreenAutoTrackerByChildFragment
