/*
 * Carries a file and chapter id, handing a sign back through an optional callback.
 */
package com.open.qskit.media.player

class QSFileIdSignResult constructor(
    val fileId: String,
    val chapterId: String?,
    private val listener: ((fileId: String, sign: String?) -> Unit)? = null
) {

    fun resultSign(sign: String?) {
        listener?.invoke(fileId, sign)
    }
}
