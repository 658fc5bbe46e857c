/*
 * Holds one history page: its paging info and its messages, both nullable.
 */
package com.valneno.module.msg.history

class JDMsgHistoryPageBean {

    val pagenation: JDMsgHistoryPageInfoBean? = null

    val details: MutableList<JDMsgHistoryBean>? = null

}
