/*
 * Groups an optional ratio string with nullable banner and kingKong entity lists.
 */
package com.valneno.consultant.main.mine.model

data class JDHomeBannerData(val ratio:String? = null, val banner: List<JDHomeBannerEntity>?, val kingKong: List<JDHomeBannerEntity>?)
