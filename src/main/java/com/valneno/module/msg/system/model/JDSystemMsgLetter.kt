/*
 * Describes one system message letter; every field is nullable and defaults to null, so readers
 * must handle any missing value.
 */
package com.valneno.module.msg.system.model

/**
 * As a data class, two letters whose fields all match compare equal and hash alike.
 */
data class JDSystemMsgLetter(
        /**
         * 消息内容
         */
        val body: String? = null,
        /**
         * 过期时间戳
         */
        val expireTime: Long? = null,
        /**
         * 图标地址
         */
        val icon: String? = null,
        /**
         * 图片地址
         */
        val img: String? = null,
        /**
         * 开始生效时间戳
         */
        val startTime: Long? = null,
        /**
         * 标题
         */
        val title: String? = null,
        /**
         * 跳转地址
         */
        val url: String? = null,
        /**
         * 跳转文字
         */
        val urlText: String? = null
)
