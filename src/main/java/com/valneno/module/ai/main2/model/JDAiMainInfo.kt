/*
 * Describes an assistant's main-page setup: display fields, home topic links, knowledge-file
 * upload limits and extended settings, with a nested type for each group. The tags_link, tags_new
 * and tags_new_filter_top lists are vars so they can be replaced after construction, while the
 * other fields stay fixed.
 */
package com.valneno.module.ai.main2.model

class JDAiMainInfo(
    val channel: String?,
    val title: String?,
    val name: String?,
    val description: String?,
    var tags_link: List<TagLink>?,
    val avatar: String?,
    val link: String?,
    val multi_conversation: Boolean,
    val knowledge_conf: Knowledge?, val extend_info: ExtendInfo?
) {

    /**
     * 添加专题
     */
    class TagVo(val top: Int?, val tag: String?, val action_id: String?, val light_img: String?, val dark_img: String?)

    /**
     * 知识库文件控制
     */
    class Knowledge(
        val channel: String?,
        val file_size_limit_in_mb: Int,
        val file_type_limit: Array<String>?,
        val file_type_limit_desc: String?
    )

    /**
     * 首页专题
     */
    class TagLink(val channel: String?, val tag: String?, val link: String?, val light_img: String?, val dark_img: String?)


    /**
     * Carries two separate TagVo lists, and nothing here keeps them consistent with each other.
     */
    class ExtendInfo(val agentApi: Boolean, val wordCheckType: String?, var tags_new: List<TagVo>?,
                      var tags_new_filter_top: List<TagVo>?)
}
