/*
 * Nullable string holder for a user's id, user name and times value.
 */
package com.valneno.consultant.record.orders.model

data class JDConsultProcessOrderRelationShipInfo(
    val user_id: String ?= null,
    val times: String ?= null,
    val user_name: String ?= null
)
