/*
 * Realm model of a user account and its tokens, filled from JSON by Gson (uidNew maps to newUid)
 * and stored in the database that JDUserDatabase opens. The current user is the first row whose
 * active flag is true. The companion lookups use the Realm from JDUserDatabase.query() unless one
 * is passed in.
 */
package com.valneno.module.user.db

import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class JDUser : RealmObject() {

    @PrimaryKey
    open var uid: String? = null // id
    open var accessToken: String? = null // accessToken
    open var refreshToken: String? = null // refreshToken
    open var phone: String? = null // phone
    open var nation_code: String? = null // nation code
    open var member: Boolean = false
    open var name: String? = null
    @SerializedName("uidNew")
    open var newUid: String? = null // uidNew
    open var avatar: String? = null
    open var active: Boolean = false // 激活 用户
    open var activeDate: Long  = 0 // 激活 时间
    open var birthday: String? = null
    open var audioRepeat: Int  = 0
    open var videoRepeat: Int  = 0
    open var identities: String? = null
    open var permissions: RealmList<String>? = null
    open var third_name: String? = null
    open var imExpire: Long = 0
    open var imSign: String? = null

    /**
     * Each new instance starts with both repeat counts at 4 and activeDate at its creation time in
     * milliseconds.
     */
    init {
        audioRepeat = 4
        videoRepeat = 4
        activeDate = System.currentTimeMillis()
    }

    /**
     * True only when all four of uid, newUid, accessToken and refreshToken are non-blank.
     */
    val isAvailable: Boolean
        get() = !uid.isNullOrBlank() && !newUid.isNullOrBlank() && !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank()

    companion object {

        operator fun get(uid: String?, realm: Realm = JDUserDatabase.query()): JDUser? {
            return realm.where(JDUser::class.java).equalTo("uid", uid).findFirst()
        }

        fun getCurrent(realm: Realm = JDUserDatabase.query()): JDUser? {
            return realm.where(JDUser::class.java).equalTo("active", true).findFirst()
        }
    }
}
