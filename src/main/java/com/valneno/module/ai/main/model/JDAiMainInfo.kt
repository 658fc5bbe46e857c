/*
 * Describes an assistant's profile: display text, avatar, links, tag links, knowledge-upload
 * limits and extended tag settings, all in plain nested classes whose fields are mostly nullable.
 */
package com.valneno.module.ai.main.model

class JDAiMainInfo(
    val channel: String?,
    val title: String?,
    val name: String?,
    val description: String?,
    var tags_link: List<TagLink>?,
    val avatar: String?,
    val link: String?,
    val multi_conversation: Boolean,
    val knowledge_conf: Knowledge?,
    val extend_info: ExtendInfo?,
) {
    /**
     * Each tag link carries its own light_img and dark_img image fields.
     */
    class TagLink(
        val channel: String?,
        val tag: String?,
        val link: String?,
        val light_img: String?,
        val dark_img: String?,
    )

    /**
     * file_type_limit may be null.
     */
    class Knowledge(
        val channel: String?,
        val file_size_limit_in_mb: Int,
        val file_type_limit: Array<String>?,
        val file_type_limit_desc: String?
    )

    /**
     * tags_new and tags_new_filter_top are var, so either list can be replaced after the object is
     * built.
     */
    class ExtendInfo(
        val wordCheckType: String?,
        var tags_new: List<TagVo>?,
        var tags_new_filter_top: List<TagVo>?,
    ) {

    }

    /**
     * top is a nullable Int, so code that reads it must handle null.
     */
    class TagVo(
        val tag: String?,
        val action_id: String?,
        val light_img: String?,
        val dark_img: String?,
        val top: Int?
    )

}
