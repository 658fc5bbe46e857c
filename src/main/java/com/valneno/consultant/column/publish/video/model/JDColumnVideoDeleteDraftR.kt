/*
 * Holds a draft deletion result as one nullable flag, so null is distinct from false.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoDeleteDraftR(
    val isSuccess: Boolean?
)
