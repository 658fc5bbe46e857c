/*
 * Wraps one optional place tree under mobileCities and holds no logic.
 */
package com.valneno.module.ai.answer.model

class JDConstantAQPlaceVData(val mobileCities: JDConstantAQPlaceValue? = null) {

}
