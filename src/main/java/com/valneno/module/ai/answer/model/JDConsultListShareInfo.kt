/*
 * Holds optional share details for a consult list; every field is nullable and defaults to null,
 * so an object can be built from partial data.
 */
package com.valneno.module.ai.answer.model

data class JDConsultListShareInfo(
        val channel: String? = null,
        val content: String? = null,
        val image: String? = null,
        val link: String? = null,
        val obtainCoupon: Boolean? = null,
        val title: String? = null,
        val weiboShareText: String? = null
)
