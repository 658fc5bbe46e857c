/*
 * Holds a single nullable word that filterTextMessage reads from the screening response.
 */
package com.valneno.module.msg.im

/**
 * 关键词回复
 */
class JDWord {
    //关键词
    val word: String?

    constructor(word: String?) {
        this.word = word
    }
}
