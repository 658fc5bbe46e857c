package com.open.qskit.glide.progress

/**
 * Description: glide 加载图片  进度监听
 *
 */
interface JDImageLoadProgressListener {
    /**
     * 加载中回调
     *  @param progress 加载进度 [0-100]
     */
   fun onProgress(progress:Int)

    /**
     * 加载成功回调
     */
    fun onSuccess()

    /**
     * 加载失败回调
     */
    fun onFail()

    /**
     * 加载取消回调
     */
    fun onCancel(){

    }
}
