/*
 * Callbacks for conversation list changes and server sync progress; every one defaults to doing
 * nothing.
 */
package com.open.qskit.im.conversation

interface QSIMConversationListener {

    fun onConversationChanged(conversations: List<QSIMConversationInfo>) {
    }

    fun onSyncServerStart() {
    }

    fun onSyncServerFinish() {
    }

    fun onSyncServerFailed() {
    }
}
