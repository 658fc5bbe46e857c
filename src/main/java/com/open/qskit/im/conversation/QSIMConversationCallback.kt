/*
 * Callback handed the conversation list whenever it changes.
 */
package com.open.qskit.im.conversation

interface QSIMConversationCallback {

    fun onConversationChanged(list: List<QSIMConversationInfo>)

}
