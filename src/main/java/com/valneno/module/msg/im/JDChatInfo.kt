/*
 * Conversation state. isOpen, reject and tags are fixed at construction, while tip starts null and
 * is filled in later.
 */
package com.valneno.module.msg.im

/**
 * 会话状态：是否开放、是否被拒，以及输入框上方的快捷标签。tip 在请求提示后填入。
 */
class JDChatInfo(
    val isOpen: Boolean,
    val reject: Boolean,
    val tags: List<Tag>?
) {

    var tip: JDChatTip? = null

    /**
     * 快捷标签；isManual 为人工服务标签，点击后结束人工服务，其余标签点击后发送其名称。
     */
    class Tag(
        val name: String?,
        val isManual: Boolean
    )
}
