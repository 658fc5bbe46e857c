/*
 * Decides where the app goes on start-up. A repeat launcher start is closed, and then
 * JDCommonLaunchHelper.launch runs a callback that requests update info and forwards the user.
 * Targets are tried in order: an incoming URI for a logged-in user, a push link, an IM message
 * link, and then the main or check screen depending on login.
 */
package com.valneno.consultant.launch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.view.isVisible

import com.valneno.consultant.databinding.JdLaunchActivityBinding
import com.valneno.consultant.main.main.JDMainActivity
import com.valneno.consultant.main.main.JDMainCheckActivity
import com.valneno.module.common.launch.JDCommonLaunchHelper
import com.valneno.module.common.update.JDCommonUpdateHelper
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.im.chat.QSIMMessageDispatcher
import com.open.qskit.push.QSPush
import com.open.qskit.ui.QSBaseActivity

class JDLaunchActivity : QSBaseActivity() {

    companion object {
        fun start(context: Context, url: String?) {
            // A null or blank string adds no intent data, so start() skips its deep-link branch.
            val uri = if (url.isNullOrBlank()) null else Uri.parse(url)
            start(context, uri)
        }

        fun start(context: Context, uri: Uri?) {
            val intent = Intent(context, JDLaunchActivity::class.java)
            if (uri != null) {
                intent.data = uri
            }
            // If an instance already exists in the task, these flags clear the activities above it
            // and deliver the intent to onNewIntent instead of creating a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    private val binding by lazyCreateBinding(JdLaunchActivityBinding::class.java)

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launcher icon starts this activity while the app's task already holds other
        // activities, finishing here returns the user to that task without rerunning the launch
        // flow.
        if (!isTaskRoot) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        binding.root.isVisible = true
        JDCommonLaunchHelper.launch(this) {
            init()
            start()
        }
    }

    private fun init() {
        JDCommonUpdateHelper.requestUpdateInfo(JDUserHelper.get.userIdOrNull())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent.data in start() see the newest link.
        setIntent(intent)
    }

    private fun start() {
        val url = intent.data
        // A URI with no logged-in user is not forwarded here; it falls through to the push and IM
        // checks and then to JDMainCheckActivity.
        if (url != null && JDUserHelper.get.isLogin()) {
            JDMainActivity.start(this, url)
            finish()
            return
        }

        if (QSPush.handleLaunchIntentJumpLinkHandlerActivity(this, intent)) {
            finish()
            return
        }

        if (QSIMMessageDispatcher.handleLaunchIntentJumpLinkHandlerActivity(this, intent)) {
            finish()
            return
        }

        if (JDUserHelper.get.isLogin()) {
            JDMainActivity.start(this)
        } else {
            JDMainCheckActivity.start(this)
        }
        finish()
    }

    override fun doOnBackPressed() {
    }
}
