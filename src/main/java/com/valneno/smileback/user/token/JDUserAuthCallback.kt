/*
 * Hooks for sending a user to login, and for login, logout and user-info updates.
 */
package com.valneno.smileback.user.token

import android.content.Context
import com.valneno.module.user.db.JDUser

interface JDUserAuthCallback {

    fun onJumpLogin(context: Context)

    fun onLogin(user: JDUser)

    fun onLogout()

    fun onUpdateUserInfo(user: JDUser)
}
