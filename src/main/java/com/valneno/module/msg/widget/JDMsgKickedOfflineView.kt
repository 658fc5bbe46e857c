/*
 * Shows a login-status banner that stays hidden while the IM client reports a successful login.
 * While attached it is registered with JDIMHelper. On attach it sets its message and retry button
 * from the raw login status, and it then updates on force-offline, login-success and login-fail
 * events. The retry button shows a loading dialog and calls JDIMHelper.reLogin.
 */
package com.valneno.module.msg.widget

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgViewKickedOfflineBinding
import com.valneno.module.msg.im.JDIMHelper
import com.open.qskit.extension.onClick
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMEventListener
import com.open.qskit.im.QSIMUser
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class JDMsgKickedOfflineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), QSIMEventListener {

    private val binding = JdMsgViewKickedOfflineBinding.inflate(LayoutInflater.from(context), this, true)

    private var loading: Dialog? = null

    init {
        binding.jdMsgLoginView.onClick {
            reLogin()
        }
    }

    private fun reLogin() {
        // Each tap builds a new loading dialog and keeps only the latest one in the field; both
        // callbacks dismiss it and clear the field.
        loading = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在登录").create()
        loading?.show()
        JDIMHelper.reLogin(1, object : QSIM.OnLoginListener {
            override fun onSuccess(user: QSIMUser) {
                loading?.dismiss()
                loading = null
                // Only success hides the banner; onError leaves the text and button as they were.
                visibility = GONE
            }

            override fun onError() {
                loading?.dismiss()
                loading = null
            }

        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removeListener in onDetachedFromWindow, so events reach the view only while
        // it is attached.
        JDIMHelper.addListener(this)
        // Visibility depends only on isLoginSuccess; the status branches below set just the text
        // and the button.
        visibility = if (QSIM.isLoginSuccess()) GONE else VISIBLE
        // Raw login status codes reported by QSIM
        when (QSIM.loginStatus) {
            1 -> {
                binding.jdMsgTipView.setText(R.string.jd_msg_logging)
                // INVISIBLE keeps the button's space in the layout. A status other than 0, 1 or 3
                // leaves the text and button unchanged.
                binding.jdMsgLoginView.visibility = View.INVISIBLE
            }
            0 -> {
                binding.jdMsgTipView.setText(R.string.jd_msg_un_login)
                binding.jdMsgLoginView.visibility = View.VISIBLE
            }
            3 -> {
                binding.jdMsgTipView.setText(R.string.jd_msg_offline)
                binding.jdMsgLoginView.visibility = View.VISIBLE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        JDIMHelper.removeListener(this)
    }

    override fun onForceOffline() {
        super.onForceOffline()
        // Shows the banner again even if a login had hidden it.
        visibility = VISIBLE
        binding.jdMsgTipView.setText(R.string.jd_msg_offline)
        binding.jdMsgLoginView.visibility = View.VISIBLE
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        visibility = GONE
    }

    override fun onLoginFail() {
        super.onLoginFail()
        binding.jdMsgTipView.setText(R.string.jd_msg_login_fail)
        binding.jdMsgLoginView.visibility = View.VISIBLE
    }

}
