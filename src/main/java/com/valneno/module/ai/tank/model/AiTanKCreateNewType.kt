/*
 * Names the three input kinds that can start a new conversation.
 */
package com.valneno.module.ai.tank.model

enum class AiTanKCreateNewType {
    TEXT, FILE, AUDIO
}
