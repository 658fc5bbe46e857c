/*
 * Routes image actions from a web page, chosen by method name, to three jobs: save the image, save
 * it and then open WeChat, or share it. The instance handle() passes its own context, method and
 * data to the companion handle(), which parses data as JSON into JDJSButtonData and checks src and
 * the context type before acting. Base64 decoding and thumbnail download run in GlobalScope
 * coroutines on Dispatchers.IO, then switch to Dispatchers.Main to save the image or show the
 * share board. Exceptions in those coroutines are only logged by a CoroutineExceptionHandler.
 */
package com.valneno.module.common.web.model

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.valneno.module.common.share.JDShareUtils
import com.valneno.module.common.web.web.JDWebView
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.utils.JDWeChatUtils
import com.open.qskit.extension.toImageUrl
import com.open.qskit.extension.toThumbnailImageUrl
import com.open.qskit.share.posterShare.PosterShareInfo
import com.open.qskit.utils.GlideUtils
import com.open.qskit.utils.QSToastUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/// 保存和分享图片
class JDJSActionHandleWebImage(webView: JDWebView, action: JDJSAction) : JDJSActionHandle(webView, action) {

    companion object {
        /**
         * Returns true once the method name matches one of the three image actions, even when
         * parsing fails or a check skips the work. Returns false for any other name, including
         * null.
         */
        fun handle(context: Context, method: String?, data: String?): Boolean {
            when (method) {
                "webImage.save" -> {
                    // If parsing gives null, the safe call skips the whole branch.
                    val jdButtonData = GsonUtils.fromJson(data, JDJSButtonData::class.java)
                    jdButtonData?.let { it ->
                        if (it.src.isNullOrEmpty()) return@let
                        // GlideUtils.save is given a FragmentActivity here, so any other kind of
                        // context does nothing.
                        if (context !is FragmentActivity) return@let
                        val imageSrc = it.src
                        // Sources that GlideUtils.isBase64 accepts are decoded off the main
                        // thread; any other source becomes a URL through toImageUrl and is saved
                        // directly.
                        if (GlideUtils.isBase64(imageSrc)) {
                            val handler = CoroutineExceptionHandler { _, throwable -> LogUtils.e("解析Base64图片失败", throwable) }
                            GlobalScope.launch(handler) {
                                val bitmap = withContext(Dispatchers.IO) {
                                    GlideUtils.parseBase64(imageSrc)
                                }
                                withContext(Dispatchers.Main) {
                                    // If decoding gives a null bitmap, a toast is shown instead of
                                    // saving.
                                    bitmap?.also { GlideUtils.save(context, it) }
                                            ?: QSToastUtil.show("解析图片数据失败")
                                }
                            }
                        } else {
                            GlideUtils.save(context, imageSrc.toImageUrl())
                        }
                    }
                    return true
                }
                "webImage.saveOpenWechat" -> {
                    val jdButtonData = GsonUtils.fromJson(data, JDJSButtonData::class.java)
                    jdButtonData?.let {
                        if (it.src.isNullOrEmpty()) return@let
                        if (context !is FragmentActivity) return@let
                        // Unlike webImage.save, this branch has no Base64 path; src always goes
                        // through JDNetwork.getImageURL. WeChat opens only after the save callback
                        // reports success.
                        GlideUtils.save(context, JDNetwork.getImageURL(it.src), object : GlideUtils.OnSaveImageProgressListener {
                            override fun saveSuccess() {
                                JDWeChatUtils.openWechat(context)
                            }

                            override fun saveFail() {
                                QSToastUtil.show("打开微信失败，请自行打开微信")
                            }
                        })
                    }
                    return true
                }
                "webImage.share" -> {
                    val jdButtonData = GsonUtils.fromJson(data, JDJSButtonData::class.java)
                    jdButtonData?.let { data ->
                        if (data.src.isNullOrEmpty()) return@let
                        // Only the type "image" is shared; any other type, including null, does
                        // nothing.
                        if (data.type != "image") return@let
                        // Sharing needs a JDBaseActivity context, which is later passed to
                        // showShareBoard.
                        if (context !is JDBaseActivity) return@let
                        val handler = CoroutineExceptionHandler { _, throwable -> LogUtils.e("下载分享图片失败", throwable) }
                        GlobalScope.launch(handler) {
                            val bitmap = withContext(Dispatchers.IO) {
                                // submit().get() blocks until Glide finishes, which is why this
                                // runs on Dispatchers.IO. If the load fails, it throws, the
                                // handler logs the error, and no share board appears.
                                Glide.with(context).asBitmap().load(data.src.toThumbnailImageUrl(360)).centerCrop().submit().get()
                            }
                            withContext(Dispatchers.Main) {
                                // The share board gets both the downloaded thumbnail bitmap and
                                // the full-size src.
                                PosterShareInfo().also { info ->
                                    info.bitmap = bitmap
                                    info.image = data.src
                                    JDShareUtils.showShareBoard(context, info)
                                }
                            }
                        }
                    }
                    return true
                }
                else -> {
                    return false
                }
            }
        }
    }

    /**
     * Delegates to the companion, so one routing path serves both this handler object and callers
     * that hold only a context and raw strings.
     */
    override fun handle(): Boolean {
        return Companion.handle(context, method, data)
    }
}
