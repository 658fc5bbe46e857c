package com.open.qskit.router

/**
 * 一条路由表记录
 * [format] 注册时的路径，如 "/artificial/record/:id/edit"
 * [target] 与 [invoker] 二选一：打开的 Activity 或执行的方法
 * [anim] QSAnimType 的序号，0 Push，1 Modal，2 Fade
 */
class QSMapping(
    val format: String,
    val target: Class<*>?,
    val invoker: QSMethodInvoker?,
    val extraTypes: QSExtraTypes?,
    val login: Boolean,
    val anim: Int
) {
    val path: List<QSPath> = QSPath.create(format)
}
