/*
 * String helpers for IM display: colour wrapping in HTML, URL normalising and stripping a numeric
 * prefix from remarks.
 */
package com.open.qskit.im

import java.util.regex.Pattern

object QSIMUtil {

    fun covert2HTMLString(original: String?): String {
        return "<font color=\"#5B6B92\">" + original + "</font>"
    }

    fun getUserPhotoUrl(url: String?): String {
        // Normalises first, then swaps only the first occurrence of that host.
        return getImageUrl(url).replaceFirst("b0.upaiyun.com", "photo-host.example")
    }

    fun getImageUrl(url: String?): String {
        return if (!url.isNullOrBlank()) {
            if (url.startsWith("http:", true) || url.startsWith("https:", true)) {
                url
            } else {
                "https:$url"
            }
        } else ""
    }

    fun getRemark(remark: String?): String {
        var result = remark
        if (result != null) {
            // "#12 Notes" becomes "Notes". Without the space, or for any other text, the remark
            // comes back unchanged.
            val pattern = Pattern.compile("^#\\d+ (.+)$")
            val regex = pattern.matcher(result)
            if (regex.matches()) {
                result = regex.group(1)
            }
        }
        return result ?: ""
    }
}
