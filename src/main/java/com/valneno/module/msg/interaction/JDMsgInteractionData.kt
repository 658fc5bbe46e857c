/*
 * Wraps one page of interaction reminders with its paging info.
 */
package com.valneno.module.msg.interaction

data class JDMsgInteractionData(
  val pagenation: JDPagenation? = null,
  val details: List<JDMsgInteraction>? = null
)
