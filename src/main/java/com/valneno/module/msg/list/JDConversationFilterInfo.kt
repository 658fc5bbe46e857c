/*
 * Wraps an optional mutable set of id strings, null by default.
 */
package com.valneno.module.msg.list

import java.util.HashSet

class JDConversationFilterInfo(
    val ids: HashSet<String>? = null
)
