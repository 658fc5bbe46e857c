/*
 * Optional listener for user changes and refreshes, whose methods do nothing by default.
 */
package com.valneno.smileback.user.token

import com.valneno.module.user.db.JDUser

interface JDUserChangedListener {
    fun onUserChanged(user: JDUser?) {} // 用户未登录为null值

    fun onUserRefresh(user: JDUser) {}
}
