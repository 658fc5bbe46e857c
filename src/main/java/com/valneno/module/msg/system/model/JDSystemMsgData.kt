/*
 * Groups one page of system letters with its paging details.
 */
package com.valneno.module.msg.system.model

data class JDSystemMsgData(
        val letters: List<JDSystemMsgLetter>? = null,
        val pagenation: JDSystemMsgPagenation? = null
)
