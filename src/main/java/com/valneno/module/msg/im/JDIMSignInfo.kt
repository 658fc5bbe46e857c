/*
 * Holds the IM user id, signature and expiry time from a token response.
 */
package com.valneno.module.msg.im

class JDIMSignInfo(val expire_time: Long, val im_user_id: String?, val user_sig: String?)
