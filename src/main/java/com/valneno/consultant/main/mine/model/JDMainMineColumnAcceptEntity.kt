/*
 * One column entry: action key, display name, count, red-dot flag and optional link.
 */
package com.valneno.consultant.main.mine.model

data class JDMainMineColumnAcceptEntity(
    val action: String,
    val name: String,
    val count: Int,
    val red: Boolean,
    val link: String? = null
)
