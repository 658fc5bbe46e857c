/*
 * Wraps the cover font template styles. The list may be null.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoCoverEditModel(val fontTemplates: List<JDColumnVideoCoverEditStyle>?)
