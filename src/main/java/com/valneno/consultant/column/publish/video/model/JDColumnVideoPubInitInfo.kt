/*
 * Holds title, subtitle, source, cover, draft flag, selected tag and tag list, all mutable and
 * null by default.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoPubInitInfo(
        var title: String? = null,
        var subTitle: String? = null,
        var sourceAddress: String? = null,
        var sourceCover: String? = null,
        var selectTag: JDColumnVideoPubTag? = null,
        var isHaveDraft: Boolean? = null,
        var tags: List<JDColumnVideoPubTag>? = null
)
