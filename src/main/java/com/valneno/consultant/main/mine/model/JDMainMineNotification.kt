/*
 * Holds one notification's title, message, image, button text and two links; every field defaults
 * to null.
 */
package com.valneno.consultant.main.mine.model

data class JDMainMineNotification(
        val success: Boolean? = null,
        val title: String? = null,
        val message: String? = null,
        val link: String? = null,
        val button: String? = null,
        val detailLink: String? = null,
        val image: String? = null
)
