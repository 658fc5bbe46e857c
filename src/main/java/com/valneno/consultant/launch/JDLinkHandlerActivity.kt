/*
 * Takes an external link, a push or an IM notification intent, starts the matching screen, and
 * always finishes itself. A URI is normalised before routing. It goes through JDLaunchActivity
 * when nothing else of the app is in the task, and through QSRouters otherwise. Pushes and IM
 * messages start JDMainActivity first when this is the task root, so a screen sits beneath the
 * target.
 */
package com.valneno.consultant.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.valneno.consultant.main.main.JDMainActivity
import com.valneno.module.msg.im.JDIMHelper
import com.open.qskit.im.chat.QSIMMessageDispatcher
import com.open.qskit.push.QSPush
import com.open.qskit.router.QSRouters
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

@SensorsDataIgnoreTrackAppViewScreen
class JDLinkHandlerActivity : Activity() {

    companion object {

        fun start(context: Context, url: String?) {
            val intent = Intent(context, JDLinkHandlerActivity::class.java)
            if (!url.isNullOrBlank()) {
                intent.data = Uri.parse(url)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.data
        if (url != null) {
            val builder = url.buildUpon()
            val host = url.host
            // Only hosts containing "partner" whose path contains "esignBack" get their authority
            // swapped for the fixed host; path and query are kept.
            if (host != null && host.contains("partner") &&
                url.path?.contains("esignBack") == true) {
                builder.authority("www.consult.example")
            }
            // Every URI is forced to https. For example, a "custom" scheme link to a partner host
            // with path /a/esignBack leaves as https on the fixed host with the same path.
            val newUrl = builder.scheme("https").build()
            if (isTaskRoot) {
                JDLaunchActivity.start(this, newUrl)
            } else {
                QSRouters.build(this).navigation(newUrl)
            }
            finish()
            return
        }

        val pushUrl = QSPush.parsePush(intent)
        if (pushUrl != null) {
            if (isTaskRoot) {
                JDMainActivity.start(this)
            }
            QSRouters.build(this).navigation(pushUrl)
            finish()
            return
        }

        val message = QSIMMessageDispatcher.parseIMMessage(intent)
        if (message != null) {
            if (isTaskRoot) {
                // Opens the main screen on the "/conversation_users" route so that closing the
                // chat lands on the conversation list.
                JDMainActivity.start(this, "/conversation_users")
            }
            JDIMHelper.startChat(this, message)
            finish()
            return
        }
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Forwards the new intent to the Sensors Data push tracking helper.
        PushAutoTrackHelper.onNewIntent(this, intent)
    }
}
