/*
 * Immutable pair of tag id and name; equality compares both fields.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoPubTag(val tagId: String, val tagName: String)
