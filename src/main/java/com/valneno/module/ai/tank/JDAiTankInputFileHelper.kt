/*
 * Lets the user pick local files, keeps those that pass a size and extension check, queues them
 * and uploads them one at a time, then polls the server until each uploaded document is reported
 * ready. Control runs from selectFile through the picker callback into onSelectUris, which may
 * show a dialog before addUploadFile queues items and calls startUpload. The shared state is
 * uploadList (status 0 waiting, 1 uploading, 2 success, 3 failure), currentJob (the single upload
 * loop) and listeners. Logging out stops the loop and empties the queue.
 */
package com.valneno.module.ai.tank

import android.content.Context
import android.net.Uri
import android.view.Gravity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valneno.module.ai.R
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.dialog.JDAiTankAlertDialog
import com.valneno.module.ai.tank.model.AiTankFileUploadResponse
import com.valneno.module.ai.tank.model.AiTankInputFileInfo
import com.valneno.module.ai.tank.model.FileInfo
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.user.token.JDUserChangedListener
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.mvvm.core.response
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The init block runs on first access to the object, so that access registers it for user changes.
 */
object JDAiTankInputFileHelper : ISelectFileHelper, JDUserChangedListener {
    private var currentUserId: String? = null
    /**
     * Items stay in the list after success or failure, and only stopUpload removes them, all at
     * once; listeners receive this live list, not a copy.
     */
    val uploadList = mutableListOf<AiTankInputFileInfo>()

    /**
     * Every callback has an empty default body, so implementers override only the ones they need.
     * Calls made from the upload loop arrive on the main dispatcher.
     */
    interface OnUploadListener {
        fun onUploadListChanged(uploadList: List<AiTankInputFileInfo>) {}
        fun onUploadItemChanged(item: AiTankInputFileInfo) {}
        fun onUploadFinished() {}
        fun onUploadCanceled() {}
    }

    /**
     * A file is posted as multipart form data first; documentReady is then polled with the
     * returned document_id.
     */
    interface IUploadApi {
        @Multipart
        @POST("/gapi/v1/knowledge/document/add")
        suspend fun uploadToConsultChannel(@Part partList: List<MultipartBody.Part>): JDResponse<AiTankFileUploadResponse>

        @POST("/gapi/v1/knowledge/document/ready")
        suspend fun documentReady(@Body map: Map<String, String?>): JDResponse<String>
    }

    /**
     * While this is non-null a loop is running and startUpload does nothing; upload treats null as
     * a sign that stopUpload ran.
     */
    private var currentJob: Job? = null
    private val listeners = mutableListOf<OnUploadListener>()

    private val fileUploadApi = JDNetwork.java().create(IUploadApi::class.java)

    /**
     * Syncs with the current user immediately, not only on later changes.
     */
    init {
        JDUserHelper.get.addUserChangedListener(this@JDAiTankInputFileHelper)
        onUserChanged(JDUserHelper.user())
    }

    override fun onUserChanged(user: JDUser?) {
        super.onUserChanged(user)
        if (user != null) {
            currentUserId = user.uid
        } else {
            stopUpload()
            currentUserId = null
        }
    }

    /**
     * 从设备选取文件
     */
    fun selectFile(
        activity: QSBaseActivity,
        info: JDAiMainInfo?,
        onSelected: ((channel: String?, List<FileInfo>) -> Unit)? = null
    ) {
        // With no knowledge_conf, channel stays null, there is no type limit and maxFileSize stays
        // 0, which onSelectUris treats as no size limit.
        val config = info?.knowledge_conf
        var channel: String? = null
        var fileTypeLimit: Array<String>? = null
        var maxFileSize: Long = 0
        if (config != null) {
            channel = config.channel
            fileTypeLimit = config.file_type_limit
            maxFileSize = 1024L * 1024L    // 1M
        }
        // The picker's activity argument is ignored and the outer activity is used.
        selectLocalFile(
            activity,
            channel,
            fileTypeLimit,
            maxFileSize,
            false
        ) { _activity, _channel, uris, extensions, fileSize ->
            onSelectUris(activity, _channel, uris, extensions, fileSize, onSelected)
        }
    }

    private fun onSelectUris(
        activity: Context,
        targetChannel: String?,
        uris: List<Uri>,
        extensions: Array<String>?,
        fileSize: Long,
        onSelected: ((channel: String?, List<FileInfo>) -> Unit)?
    ) {
        val infoList = mutableListOf<FileInfo>()
        val contentResolver = activity.contentResolver
        for (uri in uris) {
            val info = getFileInfo(contentResolver, uri)
            // 过滤掉空文件
            if (info == null || info.size <= 0) {
                continue
            }
            infoList.add(info)
        }
        // If every file was dropped, only a toast appears, and neither upload nor onSelected
        // happens.
        if (infoList.isEmpty()) {
            QSToastUtil.show("获取文件信息异常")
            return
        }
        val supportList = mutableListOf<FileInfo>()
        val notSupportList = mutableListOf<FileInfo>()
        val newExtensions = extensions?.map {
            it.lowercase(Locale.ROOT)
        }
        for (info in infoList) {
            // 验证文件大小是否符合要求
            var support = !(fileSize > 0 && info.size > fileSize)
            // 验证文件类型是否符合要求
            if (support && !newExtensions.isNullOrEmpty()) {
                support = newExtensions.contains(getExtension(info.fileName))
            }
            if (support) {
                supportList.add(info)
            } else {
                notSupportList.add(info)
            }
        }

        // Uploading starts straight away only when every file passed; otherwise the user decides
        // in the dialog.
        if (notSupportList.isEmpty()) {
            addUploadFile(targetChannel, supportList)
            onSelected?.invoke(targetChannel, supportList)
        } else {
            showNotSupportDialog(
                activity,
                targetChannel,
                supportList,
                notSupportList,
                onSelected
            )
        }
    }

    private fun showNotSupportDialog(
        activity: Context,
        targetChannel: String?,
        supportList: List<FileInfo>,
        notSupportList: List<FileInfo>,
        onSelected: ((channel: String?, List<FileInfo>) -> Unit)?
    ) {
        val dialog = JDAiTankAlertDialog(activity)
        dialog.setTitle("文件上传失败")
        for (info in notSupportList) {
            dialog.addText(info.fileName, gravity = Gravity.CENTER_HORIZONTAL)
        }
        // If no file passed, the dialog only acknowledges the failure and nothing is queued.
        if (supportList.isEmpty()) {
            dialog.addText("文件过大(大于1M)或类型不支持")
            dialog.setConfirm("知道了")
        } else {
            dialog.addText("文件过大(大于1M)或类型不支持，是否继续上传其他文件")
            dialog.setCancel("取消上传")
            // Confirming queues only the accepted subset; cancelling discards the whole selection.
            dialog.setConfirm("继续上传") { _, _ ->
                addUploadFile(targetChannel, supportList)
                onSelected?.invoke(targetChannel, supportList)
            }
        }
        dialog.show()
    }

    /**
     * targetChannel is not stored on the queued items.
     */
    fun addUploadFile(targetChannel: String?, list: List<FileInfo>) {
        if (list.isEmpty()) {
            return
        }
        for (file in list) {
            // New items start at status 0 and are appended, so a loop that is already running
            // picks them up after its current item.
            uploadList.add(
                AiTankInputFileInfo(
                    file.uri,
                    file.fileName,
                    file.size,
                    0
                )
            )
        }
        notifyUploadListener {
            it.onUploadListChanged(uploadList)
        }
        // Safe to call repeatedly, because startUpload returns early while a loop exists.
        startUpload()
    }

    fun addListener(listener: OnUploadListener) {
        // Prevents the same listener from being notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnUploadListener) {
        listeners.remove(listener)
    }

    private inline fun notifyUploadListener(block: (listener: OnUploadListener) -> Unit) {
        for (listener in listeners) {
            block.invoke(listener)
        }
    }

    /**
     * Only status 1 counts, so items still waiting at status 0 return false.
     */
    fun hasUploading(): Boolean {
        for (inputFileInfo in uploadList) {
            // 1: 上传中
            if (inputFileInfo.status == 1) {
                return true
            }
        }
        return false
    }

    private fun startUpload() {
        if (currentJob != null) {
            return
        }
        currentJob = GlobalScope.launch(Dispatchers.Main) {
            var isExit = false
            // Takes the first waiting item each time and stops when none is left or when an upload
            // reports cancellation.
            while (true) {
                val info = getIdleUploadInfo()
                if (info == null) {
                    break
                }
                // upload returns true only when it caught a CancellationException, so ordinary
                // failures move on to the next item.
                isExit = upload(info)
                if (isExit) {
                    break
                }
            }
            for (listener in listeners) {
                if (isExit) {
                    listener.onUploadCanceled()
                } else {
                    listener.onUploadFinished()
                }
            }
            // stopUpload may already have nulled currentJob and a new loop may have replaced it,
            // so the field is cleared only if it still refers to this coroutine.
            if (currentJob === coroutineContext[Job]) {
                currentJob = null
            }
        }
    }

    /**
     * 返回 true 表示上传被取消
     */
    private suspend fun upload(info: AiTankInputFileInfo): Boolean {
        // Status 1 is set on the main dispatcher before switching to IO, so listeners see the
        // change at once.
        return try {
            // 1: 上传中
            setUploadStatus(info, 1)
            withContext(Dispatchers.IO) {
                // If the item already holds a server response, the network work is skipped and the
                // item is marked successful.
                if (info.upLoadResponse != null) {
                    return@withContext
                }

                // The body streams straight from the content resolver when OkHttp writes it, so
                // the file is never loaded whole into memory. contentType is null when the
                // resolver reports no MIME type.
                val body = object : RequestBody() {
                    override fun contentType(): MediaType? {
                        val mimeType =
                            Utils.getApp().contentResolver.getType(info.fileUri)
                        return mimeType?.toMediaTypeOrNull()
                    }

                    override fun writeTo(sink: BufferedSink) {
                        val inputStream =
                            Utils.getApp().contentResolver.openInputStream(info.fileUri)

                        if (inputStream != null) {
                            inputStream.use {
                                sink.writeAll(it.source())
                            }
                        } else {
                            // This exception surfaces in the catch block below and marks the item
                            // as failed (3).
                            throw IOException("无法打开文件输入流")
                        }
                    }
                }

                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("channel", "attachKnowledge")
                builder.addFormDataPart("file", info.fileName, body)
                val response = fileUploadApi.uploadToConsultChannel(builder.build().parts)
                // A response without data throws here, and the catch block marks the item as
                // failed.
                val data = response.response().dataOrNull()!!
                // If the upload was stopped during the request, the response is kept and polling
                // is skipped.
                if (currentJob == null) {
                    info.upLoadResponse = data
                    return@withContext
                }
                // 轮询文档处理状态，直到完成或上传被停止
                var isCompleted = false
                // Example: replies of "processing", "processing" and then "completed" give three
                // requests and two one-second waits.
                while (!isCompleted) {
                    val statusResponse = fileUploadApi.documentReady(
                        mapOf(
                            "document_id" to data.document_id
                        )
                    )
                    val statusData = statusResponse.response().dataOrNull()!!
                    isCompleted = statusData == "completed"
                    if (!isCompleted) {
                        delay(1000)
                    }
                    // Checked after the delay, so a stop is noticed within about one polling
                    // interval.
                    if (currentJob == null) {
                        break
                    }
                }
                info.upLoadResponse = data
            }

            // Tracking runs only when no exception occurred, just before the success status.
            val tracker = QSTrackerClick(ActivityUtils.getTopActivity(), info.upLoadResponse?.document_id)
            tracker.track("upload")

            // 2: 上传成功
            setUploadStatus(info, 2)
            false
        } catch (t: Throwable) {
            t.printStackTrace()
            // 3: 上传失败
            setUploadStatus(info, 3)
            t is CancellationException
        }
    }

    /**
     * Clears currentJob right after cancelling, so an upload still running on IO sees null and
     * leaves its polling loop.
     */
    fun stopUpload() {
        currentJob?.let {
            it.cancel()
            currentJob = null
        }
        // Removes finished, failed and waiting items alike.
        uploadList.clear()
        notifyUploadListener {
            it.onUploadListChanged(uploadList)
        }
    }

    private fun setUploadStatus(item: AiTankInputFileInfo, status: Int) {
        // The item is changed in place, and listeners receive the same object that is stored in
        // uploadList.
        item.status = status
        // 通知进度更新
        notifyUploadListener {
            it.onUploadItemChanged(item)
        }
    }

    private fun getIdleUploadInfo(): AiTankInputFileInfo? {
        // 0: 等待上传
        return uploadList.find {
            it.status == 0
        }
    }

    fun getTypeRes(name: String?): Int {
        val ext = getExtension(name)
        // Each extension not listed gets the default icon.
        return when (ext) {
            "pdf" -> R.drawable.jd_ai_tank_file_pdf_small
            "doc" -> R.drawable.jd_ai_tank_file_word_small
            "docx" -> R.drawable.jd_ai_tank_file_word_small
            "xls" -> R.drawable.jd_ai_tank_file_excel_small
            "xlsx" -> R.drawable.jd_ai_tank_file_excel_small
            "md" -> R.drawable.jd_ai_tank_file_md_small
            else -> R.drawable.jd_ai_tank_file_default_small
        }
    }

    fun getName4NotExt(name: String?): String? {
        // Cuts at the last dot: "report.v2.pdf" gives "report.v2", ".bashrc" gives an empty
        // string, and a name without a dot or a null comes back unchanged.
        val index = name?.lastIndexOf(".")
        if (name != null && index != null && index >= 0) {
            return name.substring(0, index)
        }
        return name
    }
}
