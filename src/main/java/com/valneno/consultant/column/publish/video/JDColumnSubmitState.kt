package com.valneno.consultant.column.publish.video

/**
 * 发布 / 保存草稿的状态，驱动上传进度与提交结果的 UI。进度为 0..1。
 */
sealed class JDColumnSubmitState {
    object Idle : JDColumnSubmitState()

    data class UploadingVideo(val progress: Float) : JDColumnSubmitState()

    data class UploadingCover(val progress: Float) : JDColumnSubmitState()

    object Submitting : JDColumnSubmitState()

    object Success : JDColumnSubmitState()

    data class Failed(val message: String) : JDColumnSubmitState()
}
