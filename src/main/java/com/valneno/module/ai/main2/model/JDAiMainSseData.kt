/*
 * Wraps one parsed stream chunk, and every accessor reads only the first choice's delta, so later
 * choices are ignored, while a null or empty choices list yields null content, null metadata and
 * false from isStop.
 */
package com.valneno.module.ai.main2.model

class JDAiMainSseData(
    val choices: List<Choice>? = null,
) {

    // 获取增量内容
    fun getDelta():Choice.Delta?{
        return choices?.getOrNull(0)?.delta
    }
    // 是否结束
    fun isStop():Boolean{
        val delta = getDelta()
        // With the literal on the left, a null delta or null state simply gives false.
        return "stopped" == delta?.state
    }

    fun getContent():String?{
        return getDelta()?.content
    }

    fun getMetadata():Choice.Delta.Metadata?{
        return getDelta()?.metadata
    }

    class Choice(
        val delta: Delta?,
    ){
        class Delta(
            val state: String?,
            val content: String?,
            val metadata: Metadata?
        ){
            class Metadata(
                val conversation_id: String?,
                val message_id: String?,
                val turn_id: String?,
            )
        }
    }


}
