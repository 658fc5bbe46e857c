/*
 * Holds one interaction reminder as served, and turns showTime into the row's date text.
 */
package com.valneno.module.msg.interaction

import com.open.qskit.im.utils.QSIMDataTimeUtil

class JDMsgInteraction(
  val type: Int,
  val delFlg: Int,
  val contents: String,
  val headerUrl: String,
  val interactAction: String,
  val linkUrl: String,
  val point: String,
  val showTime: Long,
  val sourceUserAvatar: String,
  val sourceUserId: Int,
  val sourceUserName: String,
  val title: String
) {

  val timeText: String
    get() {
      // A showTime of 0 means no time, so the date view stays blank.
      return if (showTime == 0L) {
        ""
      } else {
        QSIMDataTimeUtil.formatConversationTime(showTime)
      }
    }

}
