/*
 * Pairs a nullable user id with a link that can be set later.
 */
package com.valneno.consultant.main.mine.model

data class JDMainMineColumnLink(val userId:Int?,var link:String? = null)
