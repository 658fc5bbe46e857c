/*
 * Splits a URL into a flat list of segments, with the scheme first, the host second and then each
 * path segment. It compares two such lists to decide whether a link fits a route format, where
 * ":"-prefixed path segments act as placeholders.
 */
package com.open.qskit.router

import android.net.Uri

class QSPath private constructor(val type: Int, value: String?) {
    val value: String

    init {
        // A null scheme or host is stored as an empty string, which match treats as matching
        // anything in the first two positions.
        this.value = value ?: ""
    }

    fun isArgument(): Boolean {
        return value.startsWith(":")
    }

    /**
     * Meant for values where isArgument is true: it drops the leading colon, so ":id" gives "id".
     */
    fun argument(): String {
        return value.substring(1)
    }

    companion object {
        const val TYPE_SCHEME = 1
        const val TYPE_HOST = 2
        const val TYPE_PATH = 3
        fun create(url: String): List<QSPath> {
            // A URL that starts with a slash gets a "://" prefix before it is parsed.
            val uri = if (url.startsWith("/")) Uri.parse("://$url") else Uri.parse(url)
            return create(uri)
        }

        fun create(uri: Uri): List<QSPath> {
            val urls = ArrayList<QSPath>()
            //scheme
            urls.add(QSPath(TYPE_SCHEME, uri.scheme))
            //host
            urls.add(QSPath(TYPE_HOST, uri.host))
            //path
            val paths = uri.pathSegments
            for (path in paths) {
                urls.add(QSPath(TYPE_PATH, path))
            }
            return urls
        }

        fun match(format: List<QSPath>, link: List<QSPath>): Boolean {
            if (format.size != link.size) return false
            for (i in format.indices) {
                val f = format[i].value
                val l = link[i].value
                if (i < 2) {
                    if (f.isNotEmpty() && l.isNotEmpty() && f != l) return false
                } else {
                    if (!format[i].isArgument() && f != l) return false
                }
            }
            return true
        }
    }
}
