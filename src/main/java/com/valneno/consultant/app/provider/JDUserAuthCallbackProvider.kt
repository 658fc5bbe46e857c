/*
 * Gives the user auth layer a new JDUserAuthCallbackImpl on every provideUserAuthCallback call.
 */
package com.valneno.consultant.app.provider

import com.valneno.smileback.user.token.JDUserAuthCallback
import com.valneno.smileback.user.token.JDUserAuthProvider

class JDUserAuthCallbackProvider : JDUserAuthProvider {
    override fun provideUserAuthCallback(): JDUserAuthCallback {
        return JDUserAuthCallbackImpl()
    }
}
