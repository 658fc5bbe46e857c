/*
 * Mutable consult location data; every field except status, which defaults to 0, may be null.
 */
package com.valneno.module.ai.answer.model

data class JDConsultLocationInfo(
    var showName: String? = null,
    var ipLocalInfo: JDIPLocalInfo? = null,
    var params: MutableMap<String, String>? = null,
    var status: Int = 0
)
