/*
 * Immutable result that carries only whether a message sync succeeded.
 */
package com.valneno.module.msg.list.model

data class JDMsgSyncResult(val isSuccess: Boolean)
