/*
 * One place tree node; further nodes may nest under children or values, either possibly null.
 */
package com.valneno.module.ai.answer.model

class JDConstantAQPlaceValue(
    val children: List<JDConstantAQPlaceValue>? = null,
    val key: String? = null,
    val name: String? = null,
    val value: String? = null,
    val values: List<JDConstantAQPlaceValue>? = null
) {

}
