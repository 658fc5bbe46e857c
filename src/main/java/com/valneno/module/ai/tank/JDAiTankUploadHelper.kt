/*
 * Keeps a per-user queue of files to upload, stores it as JSON through JDAiSp after each change,
 * and works through it one item at a time on a single coroutine. showUpload may first show a
 * privacy or tip dialog. It then lets the user pick files, and onSelectUris filters them by size
 * and extension before addUploadFile queues them and starts the worker. Each upload gets a token,
 * sends the file with CosUploadHelper, reports the result and then drops the item from the list.
 * Listeners hear about list, item and finish or cancel events, and a user change reloads or clears
 * the queue.
 */
package com.valneno.module.ai.tank

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.net.toUri
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.dialog.JDAiTankAlertDialog
import com.valneno.module.ai.tank.dialog.JDAiTankIntroduceDialog
import com.valneno.module.ai.tank.model.FileInfo
import com.valneno.module.common.helper.CosUploadHelper
import com.valneno.module.common.launch.JDCommonPrivacyWebActivity
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.user.token.JDUserChangedListener
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.SimpleClickableSpan
import com.open.qskit.extension.setSpan
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The init block calls onUserChanged with the current user before it registers for later changes,
 * so the saved list is already loaded the first time the object is used.
 */
object JDAiTankUploadHelper : JDUserChangedListener, ISelectFileHelper {
    private var currentUserId: String? = null
    /**
     * When a user logs in, the id is set and that user's saved list is appended. When the user
     * logs out, stopUpload runs before the id is cleared, so any save it makes goes under the old
     * user. The list and the restore flag are then reset unconditionally and listeners are told.
     */
    override fun onUserChanged(user: JDUser?) {
        super.onUserChanged(user)
        if (user != null) {
            currentUserId = user.uid
            loadUserUploadingList()
        } else {
            stopUpload()
            currentUserId = null
            uploadList.clear()
            isRestoreUploadList = false
            listeners.forEach { listener -> listener.onUploadListChanged() }
        }
    }

    /**
     * Restored items that did not fail become STATUS_STOP, so the worker, which only takes
     * STATUS_IDLE, does not resume them by itself. For example, saved [UPLOADING, FAIL, IDLE]
     * loads as [STOP, FAIL, STOP]. JSON that cannot be parsed is ignored, and the flag is set only
     * when at least one item was restored.
     */
    private fun loadUserUploadingList() {
        JDAiSp.getAiTankUploadList(currentUserId)?.let {
            try {
                val jsonList = GsonUtils.fromJson<List<UploadInfo>>(
                    it,
                    object : TypeToken<List<UploadInfo>>() {}.type
                )
                if (!jsonList.isNullOrEmpty()) {
                    jsonList.forEach { item ->
                        if (item.status != STATUS_FAIL) {
                            item.status = STATUS_STOP
                        }
                        uploadList.add(item)
                    }
                    isRestoreUploadList = true
                }
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * True while uploadList holds only restored items. The next addUploadFile or resendUploadInfo
     * clears it and resets those items to idle.
     */
    private var isRestoreUploadList = false

    /**
     * These codes are stored in the persisted JSON, so changing their values would misread lists
     * that were saved earlier.
     */
    const val STATUS_IDLE = 0
    const val STATUS_UPLOADING = 1
    const val STATUS_SUCCESS = 2
    const val STATUS_FAIL = 3
    const val STATUS_STOP = 4

    /**
     * Serialized with Gson as the queue's stored form. url stays null until the file is in the
     * bucket and is then kept, so a retry only resubmits the result.
     */
    class UploadInfo(
        val channel: String?,
        val fileUri: String,
        val fileName: String,
        val fileSize: Long,
        var status: Int,
        var url: String? = null
    )

    /**
     * The bodies are empty by default, so a listener overrides only the events it needs.
     * onUploadItemRemoved receives the position the item held before it was removed.
     */
    interface OnUploadListener {
        fun onUploadListChanged() {}
        fun onUploadItemChanged(item: UploadInfo) {}
        fun onUploadItemRemoved(index: Int, item: UploadInfo) {}
        fun onUploadCanceled() {}
        fun onUploadFinished() {}
    }

    private val listeners = mutableListOf<OnUploadListener>()
    fun addListener(listener: OnUploadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnUploadListener) {
        listeners.remove(listener)
    }

    private val uploadList = mutableListOf<UploadInfo>()
    /**
     * Returns the live list, not a copy, so callers see every later change.
     */
    fun getUploadList(): List<UploadInfo> {
        return uploadList
    }

    fun getUploadSuccessList(): List<UploadInfo> {
        return uploadList.filter { item -> item.status == STATUS_SUCCESS }
    }

    fun getUploadFailList(): List<UploadInfo> {
        return uploadList.filter { item -> item.status == STATUS_FAIL }
    }

    /**
     * Saves the whole list first, then runs block on each listener.
     */
    private fun notifyUploadListener(block: OnUploadListener.() -> Unit) {
        // save
        JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
        // notify
        listeners.forEach(block)
    }

    /**
     * Each status change rewrites the entire list to JDAiSp before it notifies item listeners.
     */
    private fun setUploadStatus(item: UploadInfo, status: Int) {
        item.status = status
        // save
        JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
        // notify item changed
        listeners.forEach { listener -> listener.onUploadItemChanged(item) }
    }

    private fun getIdleUploadInfo(): UploadInfo? {
        return uploadList.firstOrNull { it.status == STATUS_IDLE }
    }

    /**
     * If the list was restored, the new files go first and the old items are reset to IDLE and
     * appended after them. For example, restored [A(STOP), B(FAIL)] plus new [C] becomes [C, A,
     * B], all IDLE, and they upload in that order. Otherwise new files are appended behind the
     * existing items.
     */
    private fun addUploadFile(channel: String?, fileList: List<FileInfo>) {
        if (fileList.isEmpty())
            return
        var oldList: List<UploadInfo>? = null
        if (isRestoreUploadList) {
            isRestoreUploadList = false
            oldList = uploadList.toList()
            uploadList.clear()
        }
        fileList.forEach {
            uploadList.add(
                UploadInfo(
                    channel,
                    it.uri.toString(),
                    it.fileName,
                    it.size,
                    STATUS_IDLE
                )
            )
        }
        oldList?.forEach { item ->
            item.status = STATUS_IDLE
            uploadList.add(item)
        }
        // save
        JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
        listeners.forEach { listener -> listener.onUploadListChanged() }
        // start upload
        startUpload()
    }

    /**
     * For a restored list, info moves to the front and every item becomes IDLE, so all restored
     * files resume with info first. Otherwise only info is set to IDLE. If a worker is already
     * running, startUpload returns at once, but the loop rescans for IDLE items and picks info up.
     */
    fun resendUploadInfo(info: UploadInfo) {
        if (isRestoreUploadList) {
            // 恢复上传列表
            isRestoreUploadList = false
            uploadList.remove(info)
            uploadList.add(0, info)
            uploadList.forEach { it.status = STATUS_IDLE }
            // save
            JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
            // notify list changed
            listeners.forEach { listener -> listener.onUploadListChanged() }
            // start upload
            startUpload()
        } else {
            setUploadStatus(info, STATUS_IDLE)
            // start upload
            startUpload()
        }
    }

    /**
     * The index is taken before removal so listeners can match the adapter position. An upload
     * already in progress for this item is not stopped.
     */
    fun removeUploadInfo(info: UploadInfo) {
        val index = uploadList.indexOf(info)
        if (index >= 0) {
            uploadList.removeAt(index)
            // save
            JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
            // notify item removed
            listeners.forEach { listener -> listener.onUploadItemRemoved(index, info) }
        }
    }

    /**
     * Non-null while a worker coroutine runs, which is what isUploading reports.
     */
    private var currentJob: Job? = null

    init {
        onUserChanged(JDUserHelper.user())
        JDUserHelper.get.addUserChangedListener(this)
    }

    /**
     * Only one worker runs at a time. Each pass takes the first IDLE item. upload returns true
     * only when it is cancelled, which ends the loop. Ordinary failures mark the item FAIL and the
     * loop moves on.
     */
    private fun startUpload() {
        if (currentJob != null)
            return
        currentJob = GlobalScope.launch(Dispatchers.Main) {
            var isFailed = false
            while (true) {
                val item = getIdleUploadInfo()
                if (item != null) {
                    isFailed = upload(item)
                    if (isFailed)
                        break
                } else {
                    break
                }
            }
            // save
            JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
            listeners.forEach { listener ->
                if (isFailed)
                    listener.onUploadCanceled()
                else
                    listener.onUploadFinished()
            }
            // stopUpload may already have nulled currentJob, or replaced it with a new job. So the
            // field is cleared only if it still refers to this coroutine.
            if (currentJob === coroutineContext[Job])
                currentJob = null
        }
    }

    /**
     * Returns true only when the upload was cancelled. Any other error marks the item FAIL and
     * returns false.
     */
    private suspend fun upload(item: UploadInfo): Boolean {
        return try {
            setUploadStatus(item, STATUS_UPLOADING)
            // 1. 上传文件
            withContext(Dispatchers.IO) {
                if (item.url == null) {
                    // 1. 获取上传token
                    val tokenRes =
                        JDAiTankRepository.uploadToken(
                            item.channel,
                            item.fileName
                        )
                    // The path of domain_url is the object key in the bucket. If domain_url is
                    // null, a null path is passed.
                    val url = tokenRes.upload.domain_url
                    // 2. 上传文件到存储桶
                    CosUploadHelper.upload(
                        tokenRes.bucket,
                        url?.toUri()?.path,
                        item.fileUri.toUri()
                    )
                    // url is set only after the bucket upload succeeds. If uploadResult then
                    // fails, a retry skips straight to resubmitting the result.
                    item.url = url
                }
                // 3. 提交上传结果
                JDAiTankRepository.uploadResult(
                    item.channel,
                    item.fileName,
                    item.url
                )
            }
            // 客户端上传统计
            QSTrackerClick(ActivityUtils.getTopActivity(), item.url).track("upload")
            // Listeners get the SUCCESS change first, then the removal.
            setUploadStatus(item, STATUS_SUCCESS)
            // 上传完移除
            val index = uploadList.indexOf(item)
            if (index >= 0) {
                uploadList.removeAt(index)
                // save
                JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
                // notify item removed
                listeners.forEach { listener -> listener.onUploadItemRemoved(index, item) }
            }
            false
        } catch (e: Throwable) {
            setUploadStatus(item, STATUS_FAIL)
            // Cancellation from stopUpload reaches here after the item has already been marked
            // FAIL.
            e is CancellationException
        }
    }

    fun isUploading() = currentJob != null

    /**
     * Confirming calls stopUpload without a toast.
     */
    fun showStopDialog(context: Context) {
        JDAiTankAlertDialog(context)
            .setTitle("退出将中断上传，是否退出")
            .setCancel()
            .setConfirm { _, _ ->
                stopUpload()
            }.show()
    }

    /**
     * Does nothing when no worker is running. Otherwise it cancels the worker and clears the whole
     * list, failed items included. Nulling currentJob at once lets a new worker start while the
     * cancelled one finishes its tail.
     */
    fun stopUpload(showToast: Boolean = false) {
        // stop当前上传
        if (currentJob != null) {
            currentJob?.cancel()
            currentJob = null
            uploadList.clear()
            // save
            JDAiSp.setAiTankUploadList(currentUserId, GsonUtils.toJson(uploadList))
            listeners.forEach { listener -> listener.onUploadListChanged() }
            if (showToast)
                QSToastUtil.show("已停止上传")
        }
    }

    /**
     * context must be a QSBaseActivity, or the cast throws. While showAiPrivacy is set, only the
     * privacy dialog is shown. Accepting it also marks the upload tip as shown and goes straight
     * to file selection.
     */
    fun showUpload(context: Context, info: JDAiMainInfo?) {
        val activity = context as QSBaseActivity
        if (JDAiSp.showAiPrivacy) {
            // 隐私提示弹窗
            val spanList = SpannableStringBuilder()
                .append("请阅读")
                .append(
                    SpannableString("《隐私政策》")
                        .setSpan(ForegroundColorSpan(0xFF108EE9.toInt()))
                        .setSpan(
                            SimpleClickableSpan(0xFF108EE9) {
                                // Opens the privacy page from the link span.
                                JDCommonPrivacyWebActivity.startApplePrivacy(context)
                            }
                        )
                )
                .append("，继续生成代表你同意未来AI使用已上传资料进行回答，仅用于为你定制答案，请放心使用")
            val spanString = SpannedString(spanList)

            JDAiTankAlertDialog(context)
                .setTitle("使用前请确认")
                .setTip("*注意: 请不要添加个案报告等包含用户隐私内容")
                .addText(spanString, link = true)
                .setConfirm("我阅读并同意") { _, _ ->
                    JDAiSp.showAiPrivacy = false
                    JDAiSp.updateShowUploadTip()
                    selectFile(activity, info)
                }.setCancel("不同意")
                .show()
            return
        }
        // The tip dialog appears only after privacy is accepted. Otherwise file picking starts
        // directly.
        if (JDAiSp.isShowUploadTip()) {
            JDAiTankIntroduceDialog(context)
                .showClose()
                .setTitle("添加提示")
                .addText("1. 请不要添加个案报告等包含用户隐私的内容")
                .addText("2. 扫描类的图片、PDF无法识别扫描内容，不建议选择该类文件")
                .setConfirm("我知道了，下一步") {
                    JDAiSp.updateShowUploadTip()
                    selectFile(activity, info)
                }
                .show()
        } else {
            selectFile(activity, info)
        }
    }

    /**
     * The megabyte limit becomes bytes, for example 15 gives 15 * 1024 * 1024 = 15728640.
     * Converting to Long before multiplying avoids Int overflow. A missing config gives 0, which
     * onSelectUris treats as no size limit.
     */
    private fun selectFile(activity: QSBaseActivity, model: JDAiMainInfo?) {
        val channel = model?.knowledge_conf?.channel
        selectLocalFile(
            activity,
            channel,
            model?.knowledge_conf?.file_type_limit,
            (model?.knowledge_conf?.file_size_limit_in_mb ?: 0).toLong() * 1024 * 1024,
            true,
        ) { _, fileChannel, uriList, extensionList, sizeLimit ->
            onSelectUris(activity, fileChannel, uriList, extensionList, sizeLimit) {
                // After files are queued, the app switches to tab 0 if the file activity is
                // already on top. Otherwise it opens that activity.
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity is JDAiTankFileActivity) {
                    topActivity.changeTab(0)
                } else {
                    JDAiTankFileActivity.start(
                        activity,
                        model
                    )
                }
            }
        }
    }

    /**
     * Files whose info cannot be read are dropped silently, and the toast appears only when none
     * can be read. A file fails if sizeLimit > 0 and its size exceeds it. When the allowed list is
     * non-empty, it also fails if getExtension(fileName) is not in that list after the list is
     * lowercased. For example, with the limit 10485760 and the list ["PDF"], a 2 MB file passes
     * only if its extension comes back as "pdf".
     */
    private fun onSelectUris(
        context: Context,
        channel: String?,
        uriList: List<Uri>,
        extensionList: Array<String>?,
        sizeLimit: Long,
        onSelected: (() -> Unit)? = null
    ) {
        // 获取文件信息
        val fileList = mutableListOf<FileInfo>()
        val contentResolver = context.contentResolver
        uriList.forEach { uri ->
            getFileInfo(contentResolver, uri)?.let { fileInfo ->
                fileList.add(fileInfo)
            }
        }
        if (fileList.isEmpty()) {
            QSToastUtil.show("获取文件信息异常")
            return
        }
        // 筛选可以上传的文件
        val supportList = mutableListOf<FileInfo>()
        val notSupportList = mutableListOf<FileInfo>()
        val extensions = extensionList?.map { it.lowercase() }
        fileList.forEach {
            var isSupport = true
            if (sizeLimit > 0 && it.size > sizeLimit) {
                isSupport = false
            }
            if (isSupport && !extensions.isNullOrEmpty()) {
                isSupport = getExtension(it.fileName) in extensions
            }
            if (isSupport) {
                supportList.add(it)
            } else {
                notSupportList.add(it)
            }
        }
        // If every file passes, they are queued at once. Otherwise the user decides in a dialog.
        if (notSupportList.isEmpty()) {
            // 开始上传
            addUploadFile(channel, supportList)
            onSelected?.invoke()
        } else {
            // 提示不支持的内容
            showNotSupportDialog(context, channel, supportList, notSupportList, onSelected)
        }
    }

    /**
     * Lists the rejected file names. If nothing passed, the dialog only acknowledges, nothing is
     * queued and onSelected is not called. Otherwise cancelling drops every file and continuing
     * queues only the passing ones.
     */
    private fun showNotSupportDialog(
        context: Context,
        channel: String?,
        supportList: List<FileInfo>,
        notSupportList: List<FileInfo>,
        onSelected: (() -> Unit)? = null
    ) {
        JDAiTankAlertDialog(context).apply {
            setTitle("文件上传失败")
            notSupportList.forEach { fileInfo ->
                addText(
                    fileInfo.fileName,
                    maxLines = 1,
                )
            }
            if (supportList.isEmpty()) {
                // 只显示确认
                addText(
                    "文件过大(大于15M)或类型不支持",
                )
                setConfirm("知道了")
            } else {
                // 有可以上传的文件，让客户选择继续上传或全部取消
                addText(
                    "文件过大(大于15M)或类型不支持，是否继续上传其他文件"
                )
                setCancel("取消上传")
                setConfirm("继续上传") { _, _ ->
                    addUploadFile(channel, supportList)
                    onSelected?.invoke()
                }
            }
        }.show()
    }

    /**
     * Maps a file's extension to an icon. Unmatched or null names get the default icon.
     */
    fun getTypeRes(name: String?): Int {
        return when (getExtension(name)) {
            "doc", "docx" -> R.drawable.jd_ai_tank_file_word
            "xls", "xlsx" -> R.drawable.jd_ai_tank_file_excel
            "md" -> R.drawable.jd_ai_tank_file_markdown
            "pdf" -> R.drawable.jd_ai_tank_file_pdf
            else -> R.drawable.jd_ai_tank_file_default
        }
    }
}
