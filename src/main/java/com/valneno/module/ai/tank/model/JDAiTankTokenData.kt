/*
 * Carries upload settings: the upload domain url, bucket and region.
 */
package com.valneno.module.ai.tank.model

class JDAiTankTokenData(
    val upload : Upload,
    val bucket : String?,
    val region : String?) {
    class Upload(
        val domain_url : String?
    )
}
