/*
 * Optional hooks around opening a route, each with a do-nothing default so an implementer
 * overrides only the ones it needs.
 */
package com.open.qskit.router

interface QSRouterCallback {

    fun openBefore(request: QSRouterRequest): Boolean? = null

    fun openError(request: QSRouterRequest, e: Throwable) {}

    fun openNotFound(request: QSRouterRequest) {}

    /**
     * @return true 已拦截，false 未拦截
     */
    fun openInterceptor(request: QSRouterRequest, mapping: QSMapping): Boolean = false

}
