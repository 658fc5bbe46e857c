/*
 * Supplies the auth callback, or null when none is available.
 */
package com.valneno.smileback.user.token

interface JDUserAuthProvider {

    fun provideUserAuthCallback(): JDUserAuthCallback?
}
