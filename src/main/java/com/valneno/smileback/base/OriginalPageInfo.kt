package com.valneno.smileback.base

/**
 * Title and URL of the originating page. Getters are nullable, so callers must handle no recorded
 * origin.
 */
interface OriginalPageInfo {
    fun setOriginalPageTitle(title: String)

    fun setOriginalPageUrl(url: String)

    fun getOriginalPageTitle(): String?

    fun getOriginalPageUrl(): String?
}
