/*
 * Keeps the signed-in user as one in-memory copy of a Realm JDUser row and keeps that copy and the
 * database in step. Login writes or updates the row in a transaction and marks it active. Logout,
 * and a login with a different uid, mark the previous row inactive. Profile and token edits go
 * through updateCurrentUser, which changes the memory copy first and the row afterwards in a
 * background transaction. Each change is then sent to the app's JDUserAuthCallback, to registered
 * JDUserChangedListener objects (often bound to a lifecycle by liveUserChanged or liveUserUpdate)
 * and to QSRxBus, while the companion's helpers gate actions on being logged in.
 */
package com.valneno.smileback.user.token

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.valneno.module.common.event.JDLoginEvent
import com.valneno.module.common.event.JDUserChangeEvent
import com.valneno.module.common.event.UserInfo
import com.valneno.module.user.R
import com.valneno.module.user.db.JDUser
import com.valneno.module.user.db.JDUserDatabase
import com.valneno.module.user.login.model.JDUserInfo
import com.valneno.module.user.login.model.JDUserTagData
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.open.qskit.extension.task
import com.open.qskit.rxBus.QSRxBus
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import io.reactivex.Observer
import io.realm.RealmList
import kotlin.LazyThreadSafetyMode

/**
 * The constructor is private, so the companion's get is the only instance.
 */
class JDUserHelper private constructor() {

    /**
     * Taken from the Application when it implements JDUserAuthProvider; otherwise every callback
     * does nothing, so callers never check for null.
     */
    private val userAuthCallback by lazy(LazyThreadSafetyMode.NONE) {
        (Utils.getApp() as? JDUserAuthProvider)?.provideUserAuthCallback() ?: object : JDUserAuthCallback {
            override fun onJumpLogin(context: Context) {}

            override fun onLogin(user: JDUser) {}

            override fun onLogout() {}

            override fun onUpdateUserInfo(user: JDUser) {}
        }
    }

    /**
     * Dispatch always iterates a toList() snapshot, so a listener may remove itself while being
     * notified.
     */
    private val userChangedListeners = mutableListOf<JDUserChangedListener>()
    /**
     * Copied out of Realm so it can be edited outside a transaction; null here means the app
     * starts logged out.
     */
    private var _user: JDUser? = JDUser.getCurrent()?.let { it.realm.copyFromRealm(it) }

    companion object {

        /**
         * Created eagerly with the companion; every static helper below reads the user through it.
         */
        val get = JDUserHelper()

        @Deprecated("use byLogin")
        fun startByLogin(context: Context?, block: (() -> Unit)? = null) {
            // The Context that byLogin passes in is dropped before calling the old no-argument
            // block.
            byLogin(context, block = { block?.invoke() })
        }

        /**
         * A null context does nothing. With needLogin false the block always runs. When logged
         * out, the block is not kept for later: it is dropped, and the login screen opens only if
         * jumpLogin is true.
         */
        fun byLogin(context: Context?, jumpLogin: Boolean = true, needLogin: Boolean = true, block: ((Context) -> Unit)? = null) {
            context ?: return
            if (!needLogin || get.isLogin()) {
                block?.invoke(context)
            } else {
                if (jumpLogin) {
                    JDLoginActivity.startLogin(context)
                }
                return
            }
        }

        fun liveUserChanged(owner: LifecycleOwner, callback: (user: JDUser?) -> Unit) {
            liveUser(owner, callback, null)
        }

        fun liveUserUpdate(owner: LifecycleOwner, callback: (user: JDUser) -> Unit) {
            liveUser(owner, null, callback)
        }

        /**
         * The observer joins the listener list at ON_CREATE and leaves at ON_DESTROY, so no
         * callback reaches a destroyed owner; each event calls only the matching lambda, if it is
         * non-null.
         */
        private fun liveUser(owner: LifecycleOwner, changed: ((user: JDUser?) -> Unit)? = null, updated: ((user: JDUser) -> Unit)? = null) {
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver, JDUserChangedListener {
                override fun onCreate(owner: LifecycleOwner) {
                    get.addUserChangedListener(this)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    get.removeUserChangedListener(this)
                }

                override fun onUserChanged(user: JDUser?) {
                    // Runs the interface's default implementation before the caller's lambda.
                    super.onUserChanged(user)
                    changed?.invoke(user)
                }

                override fun onUserRefresh(user: JDUser) {
                    super.onUserRefresh(user)
                    updated?.invoke(user)
                }
            })
        }

        fun isLogin(): Boolean = get.isLogin()

        fun user(): JDUser? = get.user()

        fun refreshUserInfo(onFail: ((Throwable) -> Unit)? = null, onSuccess: ((user: JDUser) -> Unit)? = null) {
            // When logged out, neither onFail nor onSuccess is called.
            if (!isLogin()) return
            authVM.refreshUserInfo(object : JDObserver<JDUserInfo>() {
                override fun onSuccess(data: JDUserInfo?) {
                    // The response data is ignored; onSuccess receives whatever get.user() holds
                    // at that moment and is skipped if that is null.
                    onSuccess?.let { callback -> get.user()?.let { callback.invoke(it) } }
                }

                override fun onFail(error: Throwable) {
                    onFail?.invoke(error)
                }
            })
        }

        private val authVM: JDAuthVM by lazy { JDAuthVM() }

    }

    fun addUserChangedListener(listener: JDUserChangedListener) {
        userChangedListeners.add(listener)
    }

    fun removeUserChangedListener(listener: JDUserChangedListener) {
        userChangedListeners.remove(listener)
    }

    /**
     * Returns false and writes nothing when JDTokenHelper rejects the token or the user is not
     * isAvailable.
     */
    fun login(user: JDUser): Boolean {
        if (!JDTokenHelper.get.parseToken(user)) {
            return false
        }
        if (!user.isAvailable) {
            return false
        }
        loginDB(user)
        return true
    }

    private fun loginDB(user: JDUser) {
        // 退出旧用户
        val current = this._user
        // Only a different uid deactivates the old row; logging in again with the same uid reuses
        // it.
        if (current != null && user.uid != current.uid) {
            updateCurrentUser(current) { it.active = false }
        }
        // 更新用户信息
        JDUserDatabase.query().executeTransaction { realm ->
            val copy = (JDUser.get(user.uid, realm) ?: realm.createObject(JDUser::class.java, user.uid)).apply {
                newUid = user.newUid
                accessToken = user.accessToken
                refreshToken = user.refreshToken
                name = user.name
                avatar = user.avatar
                nation_code = user.nation_code
                phone = user.phone
                birthday = user.birthday
                // Name and avatar are first copied raw, then overwritten when non-null, so the
                // stored avatar is JDNetwork.getImageURL of the given value, or null when none is
                // given.
                user.name?.let { name = it }
                user.avatar?.let { avatar = JDNetwork.getImageURL(it) }
                permissions = user.permissions
                active = true
                activeDate = System.currentTimeMillis()
                third_name = user.third_name
                identities = user.identities
            }
            // A detached copy stays usable after the transaction closes, which lets it become
            // _user.
            val model = realm.copyFromRealm(copy)
            notifyUserLogin(model)
        }
    }

    private fun notifyUserLogin(current: JDUser) {
        // _user changes only inside this UI-thread block, so a login made off the main thread may
        // not show in isLogin() right away.
        ThreadUtils.runOnUiThread {
            this._user = current
            userAuthCallback.onLogin(current)
            userChangedListeners.toList().forEach { it.onUserChanged(current) }
            QSRxBus.post(JDLoginEvent(UserInfo(current.uid, current.newUid, current.name, current.avatar)))
        }
    }

    fun logout(fromUser: Boolean, observer: Observer<Any>) {
        // The local logout runs in doOnNext, that is, only when the request emits; an error leaves
        // the user signed in.
        JDTokenApi.get.logoutApi()
            .doOnNext { logout(fromUser) }.task(observer)
    }

    fun logoutByClear() {
        // fromUser is true, so no logout dialog is shown.
        logout(true)
    }

    private fun logout(fromUser: Boolean) {
        // When nobody is logged in, nothing is written and no callback or event fires.
        _user?.let { current ->
            updateCurrentUser(current) {
                it.active = false
            }
            notifyUserLogout(fromUser)
        }
    }

    private fun notifyUserLogout(fromUser: Boolean) {
        // notify on main thread
        ThreadUtils.runOnUiThread {
            this._user = null
            userAuthCallback.onLogout()
            // A logout the user did not start shows a dialog that can only be closed with its
            // button.
            if (!fromUser) {
                showLogoutDialog()
            }
            userChangedListeners.toList().forEach { it.onUserChanged(null) }
            QSRxBus.post(JDLoginEvent(null))
        }
    }

    private fun showLogoutDialog() {
        // Nothing is shown when there is no top activity.
        ActivityUtils.getTopActivity()?.let { activity ->
            QMUIDialog.MessageDialogBuilder(activity).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setMessage(R.string.jd_user_logout_message)
                addAction(0, R.string.jd_user_logout_button, 0) { dialog, index ->
                    dialog.dismiss()
                    userAuthCallback.onJumpLogin(activity)
                }
            }.show()
        }
    }

    fun updateCurrentUserInfo(
        userName: String? = null,
        avatar: String? = null,
        phone: String? = null,
        nation_code: String? = null,
        birthday: String? = null,
        member: Boolean? = null,
        permissions: List<String>? = null,
        thirdName: String? = null,
        list: List<JDUserTagData>? = null,
    ) {
        // Forwards the current uid; does nothing when logged out.
        _user?.let {
            updateUserInfo(it.uid, userName, avatar, phone, nation_code, birthday, member, permissions, thirdName, list)
        }
    }

    fun updateUserInfo(
        uid: String?,
        userName: String? = null,
        avatar: String? = null,
        phone: String? = null,
        nation_code: String? = null,
        birthday: String? = null,
        member: Boolean? = null,
        permissions: List<String>? = null,
        thirdName: String? = null,
        list: List<JDUserTagData>? = null,
    ) {
        // Applies only when uid matches the current user; any other uid is ignored.
        this._user?.takeIf { user -> user.uid == uid }?.let { user ->
            updateCurrentUser(user) {
                userName?.let { userName -> it.name = userName }
                avatar?.let { avatar -> it.avatar = JDNetwork.getImageURL(avatar) }
                phone?.let { phone -> it.phone = phone }
                nation_code?.let { nation_code -> it.nation_code = nation_code }
                birthday?.let { birthday -> it.birthday = birthday }
                member?.let { member -> it.member = member }
                permissions?.let { permissions -> it.permissions = RealmList<String>().apply { addAll(permissions) } }
                // Unlike the other fields, third_name and identities are always written: a null
                // thirdName becomes "" and a null or empty list clears identities, so a call that
                // sets only userName also clears both.
                if (thirdName != null) {
                    it.third_name = thirdName
                } else {
                    it.third_name = ""
                }
                if (list == null || list.isEmpty()) {
                    it.identities = ""
                } else {
                    // Stored as a JSON string that identities() parses back.
                    it.identities = GsonUtils.toJson(list)
                }
            }
            // onUpdateUserInfo and the RxBus post run on the caller's thread, while listeners are
            // moved to the UI thread; the database write may still be pending.
            userAuthCallback.onUpdateUserInfo(user)
            ThreadUtils.runOnUiThread { userChangedListeners.toList().forEach { action -> action.onUserRefresh(user) } }
            QSRxBus.post(JDUserChangeEvent(UserInfo(user.uid, user.newUid, user.name, user.avatar)))
        }
    }

    fun updateToken(accessToken: String?, refreshToken: String?) {
        // If either token is blank, neither is written, so the two always change together.
        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) return
        _user?.let { user ->
            updateCurrentUser(user) {
                it.accessToken = accessToken
                it.refreshToken = refreshToken
            }
        }
    }

    /**
     * The delegate runs twice: at once on the detached copy, then on the row looked up by uid in
     * an async transaction. It should only set fields. If the row is missing, only the memory copy
     * changes.
     */
    private fun updateCurrentUser(user: JDUser, delegate: (JDUser) -> Unit) {
        delegate.invoke(user)
        JDUserDatabase.query().executeTransactionAsync { realm ->
            (JDUser.get(user.uid, realm))?.let { bg -> delegate.invoke(bg) }
        }
    }

    fun isLogin(): Boolean {
        return this._user != null
    }

    fun user(): JDUser? {
        return this._user
    }

    fun userId(): String {
        // Logged out gives "0", so userFilter() returns "[0]"; a uid of "42" gives "[42]".
        return this._user?.uid ?: "0"
    }

    fun userIdOrNull(): String? {
        return this._user?.uid
    }

    fun userFilter(): String {
        return "[${userId()}]"
    }

    fun newUserId(): String {
        // Same fallback as userId(): "0", shown as "[0]" by newUserFilter().
        return this._user?.newUid ?: "0"
    }

    fun newUserFilter(): String {
        return "[${newUserId()}]"
    }

    fun phone(): String {
        return this._user?.phone ?: ""
    }

    fun nationCode(): String {
        return this._user?.nation_code ?: ""
    }

    /**
     * Gives an empty list when logged out or when identities is null or empty; otherwise it parses
     * the JSON that updateUserInfo stored.
     */
    fun identities(): MutableList<JDUserTagData>? {
        var userTagDatas: MutableList<JDUserTagData>? = mutableListOf()
        if (_user != null && (_user!!.identities?.isNotEmpty() == true)) {
            userTagDatas = GsonUtils.fromJson<MutableList<JDUserTagData>?>(_user?.identities, object : TypeToken<List<JDUserTagData>>() {}.getType())
        }
        return userTagDatas
    }

    fun companyIdentity(): String {
        return this._user?.third_name ?: ""
    }

    fun isByteDanceUser(): Boolean {
        // True only when third_name is exactly "zj"; the comparison is case-sensitive.
        return this._user?.third_name != null && this._user?.third_name == "zj"
    }

    fun isAntUser(): Boolean {
        // Two values match: "ant" and "antSub".
        return this._user?.third_name != null && (this._user?.third_name == "ant" || this._user?.third_name == "antSub")
    }

    fun isBiliUser(): Boolean {
        // True only when third_name is exactly "bili".
        return this._user?.third_name != null && this._user?.third_name == "bili"
    }

    // True when the user carries any third-party (company) identity
    fun isToBCommonEquityUser(): Boolean {
        return (!this._user?.third_name.isNullOrEmpty())
    }
}
