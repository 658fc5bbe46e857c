/*
 * Holds the link read from a message's cloud custom data JSON.
 */
package com.valneno.module.msg.im

data class JDChatCustomData(val url: String?)
