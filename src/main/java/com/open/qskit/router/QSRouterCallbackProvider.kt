/*
 * Contract for an object that supplies the QSRouterCallback used for routing.
 */
package com.open.qskit.router

interface QSRouterCallbackProvider {
    fun provideRouterCallback(): QSRouterCallback
}
