/*
 * Declares the message module's name, "msg", as a compile-time constant.
 */
package com.valneno.module.msg

class JDMsgModule {
    companion object {
        const val NAME = "msg"
    }
}
