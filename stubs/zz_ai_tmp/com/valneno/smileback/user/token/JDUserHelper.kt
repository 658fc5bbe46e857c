// TEMP placeholder (ai worker, not committed)
package com.valneno.smileback.user.token

import com.valneno.module.user.db.JDUser

class JDUserHelper {
    private val listeners = mutableListOf<JDUserChangedListener>()
    private var current: JDUser? = null

    companion object {
        val get = JDUserHelper()
        val isLogin: Boolean get() = get.current != null
        fun user(): JDUser? = get.current
    }

    fun addUserChangedListener(listener: JDUserChangedListener) { listeners.add(listener) }
    fun removeUserChangedListener(listener: JDUserChangedListener) { listeners.remove(listener) }
    fun login(user: JDUser): Boolean { current = user; listeners.toList().forEach { it.onUserChanged(user) }; return true }
    fun logoutByClear() { current = null; listeners.toList().forEach { it.onUserChanged(null) } }
}
