/*
 * Holds an im_user_id and user_sig with an expire_time, all read-only.
 */
package com.valneno.module.msg.videoConsult.model

class JDMsgVideoSwTokenData(
    val im_user_id: String?,
    val user_sig: String?,
    val expire_time: Long,
)
