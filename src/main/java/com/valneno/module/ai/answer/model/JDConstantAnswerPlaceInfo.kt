/*
 * Mutable place selection: province, city, a consultant flag that defaults to true, and a locating
 * flag.
 */
package com.valneno.module.ai.answer.model

data class JDConstantAnswerPlaceInfo(
    var provinceInfo: JDConsultFilterValue? = null,
    var cityInfo: JDConsultFilterValue? = null,
    var hasConsultant: Boolean = true,
    var locationing: Boolean = false
) {
}
