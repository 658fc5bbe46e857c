/*
 * Contract for a handler that is called with a router request.
 */
package com.open.qskit.router

interface QSMethodInvoker {
    fun invoke(request: QSRouterRequest)
}
