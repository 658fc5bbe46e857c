/*
 * Gives the web module a new JDWebCallbackImpl on every call to providerWebCallback.
 */
package com.valneno.consultant.app.provider.web

import com.valneno.module.common.web.JDWebCallback
import com.valneno.module.common.web.JDWebProvider

class JDWebProviderImpl : JDWebProvider {
    override fun providerWebCallback(): JDWebCallback {
        return JDWebCallbackImpl()
    }
}
