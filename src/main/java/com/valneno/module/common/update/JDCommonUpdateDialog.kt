/*
 * Non-cancelable dialog that shows a new version's number and notes. Its download action either
 * opens the Play Store page or fetches the APK with OkDownload into the app's external Downloads
 * folder and then starts the system installer. download() swaps the info panel for the progress
 * panel, and end() swaps them back once the task completes, is canceled or fails. A forced update
 * hides the later button. The progress bar drawable follows the current skin and is set again on
 * every skin change.
 */
package com.valneno.module.common.update

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.blankj.utilcode.util.UriUtils
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonUpdateDialogBinding
import com.valneno.module.common.dialog.center.JDCenterBaseDialog
import com.valneno.smileback.common.track.JDTrack
import com.valneno.smileback.net.JDNetwork
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.open.qskit.QSApp
import com.open.qskit.extension.fixAndroidQConnectionError
import com.open.qskit.extension.showToast
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.liveSkinChanged
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.utils.QSToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import java.io.File

/**
 * app版本更新提示Dialog
 */
class JDCommonUpdateDialog(context: Context, private val version: JDCommonUpdateVersion) :
    JDCenterBaseDialog(context), View.OnClickListener {

    /**
     * Inflated without a parent and attached through addContentView in init, so every view lookup
     * goes through this binding.
     */
    private val binding = JdCommonUpdateDialogBinding.inflate(LayoutInflater.from(context))

    init {
        // Back presses and outside taps cannot close the dialog, so on a forced update (later
        // button hidden) the download action is the only button left.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        addContentView(binding.root)
        // The dialog opens on the info panel; the download panel stays hidden until download()
        // runs.
        binding.jdCommonUpdateDownloadContainer.visibility = View.GONE
        binding.jdCommonUpdateActionDownload.setOnClickListener(this)
        binding.jdCommonUpdateActionNext.setOnClickListener(this)
        binding.jdCommonUpdateProgressBar.progress = 0
        binding.jdCommonUpdateProgress.text = "0%"

        // 版本号
        if (version.downloadVersion.isNullOrEmpty()) {
            binding.jdCommonUpdateVersion.visibility = View.GONE
        } else {
            binding.jdCommonUpdateVersion.visibility = View.VISIBLE
            binding.jdCommonUpdateVersion.text = "版本号" + version.downloadVersion
        }

        // 版本说明
        binding.jdCommonUpdateInfo.text = version.versionNote

        // 强制更新？
        if (version.forceUpdate) {
            // 隐藏稍后再说
            binding.jdCommonUpdateActionNext.visibility = View.GONE
        }

        rootBinding.dialogContent.setSkinBackgroundColor(
            Color.TRANSPARENT, 0
        )
        hideClose()

        // 切换皮肤
        useContextSkinManager(context)
        // Applied once here for the current skin, then again by the liveSkinChanged callback each
        // time the skin switches while the root view is alive.
        setProgressForSkin()
        binding.root.liveSkinChanged {
            setProgressForSkin()
        }
    }

    private fun setProgressForSkin() {
        if (QSSkinManager.isDarkSkin(context)) {
            binding.jdCommonUpdateProgressBar.progressDrawable =
                AppCompatResources.getDrawable(context, R.drawable.jd_common_update_progress_bg_dark)
        } else {
            binding.jdCommonUpdateProgressBar.progressDrawable =
                AppCompatResources.getDrawable(context, R.drawable.jd_common_update_progress_bg)
        }
    }

    /**
     * Checks only that a download address exists: a null or empty address shows a toast and
     * nothing is downloaded.
     */
    private fun requestPermission() {
        if (version.downloadAddress.isNullOrEmpty()) {
            showToast("下载链接有误，请联系客服~")
        } else {
            download()
        }
    }

    /**
     * App-specific external Downloads directory; it can be null when external storage is
     * unavailable, and download() then returns before changing any view.
     */
    private fun getPath(): File? {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    }

    private fun download() {
        // The file name comes from the version string, so downloadVersion "2.3.0" gives
        // "2.3.0.apk". A null version falls back to the current epoch millis, giving a new file on
        // each attempt.
        var fileName = version.downloadVersion
        if (fileName == null) {
            fileName = System.currentTimeMillis().toString()
        }

        val path = getPath() ?: return
        val file = File(path, "$fileName.apk")
        binding.jdCommonUpdateInfoContainer.visibility = View.GONE
        binding.jdCommonUpdateDownloadContainer.visibility = View.VISIBLE
        val builder = DownloadTask.Builder(JDNetwork.getFileURL(version.downloadAddress), path.absolutePath, file.name)
        builder.fixAndroidQConnectionError()
        // OkDownload reports progress at most about once every 30 ms, which limits how often the
        // UI is updated.
        builder.setMinIntervalMillisCallbackProcess(30)
        // When a finished file with the same name is already present, the task ends as COMPLETED
        // without downloading again, and the installer opens right away.
        builder.setPassIfAlreadyCompleted(true)
        val task = builder.build()
        task.enqueue(object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                binding.jdCommonUpdateProgressBar.progress = 0
                binding.jdCommonUpdateProgress.text = "正在下载0%"
            }

            override fun connected(
                task: DownloadTask,
                blockCount: Int,
                currentOffset: Long,
                totalLength: Long
            ) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                // Percent of bytes received, truncated: 512000 of 2048000 bytes gives 25.0, so the
                // bar and label show 25.
                val progress = (currentOffset * 100.0 / totalLength).toInt()
                binding.jdCommonUpdateProgressBar.progress = progress
                binding.jdCommonUpdateProgress.text = "正在下载$progress%"
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                when (cause) {
                    EndCause.COMPLETED -> {
                        // The info panel is restored before the installer starts, so the dialog is
                        // usable again if the user backs out of the install.
                        end()
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // Converted to a content URI, so the installer needs the read grant
                            // added below.
                            val data = UriUtils.file2Uri(file)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // Needed because the context is not guaranteed to be an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setDataAndType(data, "application/vnd.android.package-archive")
                            context.startActivity(intent)
                        } catch (e: Throwable) {
                            QSToastUtil.show("安装失败, 请从应用市场更新")
                        }
                    }
                    EndCause.CANCELED -> {
                        end()
                        QSToastUtil.show(R.string.jd_common_update_cancel)
                    }
                    EndCause.ERROR -> {
                        end()
                        // An ERROR with no exception attached restores the panels but shows no
                        // toast.
                        realCause ?: return
                        var msg = realCause.localizedMessage
                        // Prefers the localized message and falls back to the plain message when
                        // that one is empty.
                        if (TextUtils.isEmpty(msg)) {
                            msg = realCause.message
                        }
                        QSToastUtil.show(msg)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun end() {
        binding.jdCommonUpdateInfoContainer.visibility = View.VISIBLE
        binding.jdCommonUpdateDownloadContainer.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        // Clicks are told apart by view id; both branches send an analytics event before acting.
        when (v?.id) {
            R.id.jd_common_update_action_download -> {
                track("AppUpdate")
                QSTrackerClick(v).track("update")

                // GooglePlay上架
                if (QSApp.channel == "GooglePlay") {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setPackage("com.android.vending")
                        intent.data = Uri.parse("market://details?id=" + context.packageName)
                        context.startActivity(intent)
                    } catch (e: Throwable) {
                        QSToastUtil.show("请打开Play商店更新应用")
                    }
                } else {
                    requestPermission()
                }
            }
            R.id.jd_common_update_action_next -> {
                track("NextUpdate")
                QSTrackerClick(v).track("next_update")
                dismiss()
            }
        }
        // Runs after every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun track(action: String) {
        // Unwraps one ContextWrapper layer, so the screen is found when the dialog's context wraps
        // it directly. Events are dropped when the result is not a ScreenAutoTracker.
        val activity = context.run { if (this is ContextWrapper) baseContext else this }
        if (activity is ScreenAutoTracker) {
            JDTrack(activity).track(action)
        }
    }
}
