/*
 * Handles one-to-one chats with the base chat manager's behaviour unchanged.
 */
package com.open.qskit.im.chat

class QSIMC2CChatManager(chatInfo: QSIMChatInfo) :
    QSIMChatManager(chatInfo)
