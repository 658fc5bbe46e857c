/*
 * Hands the QS router a new JDRouterCallback on every provideRouterCallback call.
 */
package com.valneno.consultant.app.provider

import com.open.qskit.router.QSRouterCallback
import com.open.qskit.router.QSRouterCallbackProvider

class JDRouterCallbackProvider : QSRouterCallbackProvider {

    override fun provideRouterCallback(): QSRouterCallback {
        return JDRouterCallback()
    }

}
