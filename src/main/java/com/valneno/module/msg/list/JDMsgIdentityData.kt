/*
 * Holds two role flags fixed at construction, plus a mutable isAdmin flag (default false) and a
 * filter set (default null).
 */
package com.valneno.module.msg.list

class JDMsgIdentityData(
    val consultant: Boolean,
    val assistant: Boolean
) {
    var isAdmin: Boolean = false

    var filter: Set<String>? = null
}
