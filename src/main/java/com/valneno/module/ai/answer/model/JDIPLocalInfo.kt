/*
 * Holds country, city and region name strings, each nullable and defaulting to null.
 */
package com.valneno.module.ai.answer.model

data class JDIPLocalInfo(
    val country : String? = null,  //国家
    val city : String? = null,  //城市
    val regionName : String? = null,  //区域
)
