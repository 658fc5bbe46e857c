/*
 * Consult relationship record with a status and optional id and link.
 */
package com.valneno.module.msg.im

data class JDConsultRelationship(
    val status: Int?,
    val relationshipId: String? = null,
    val link: String? = null
)
