/*
 * Builds the app's QMUI dialogs. Two static dialogs handle a permission denial, with a shortcut to
 * the app settings, and a single-button alert. Two instance dialogs show an update prompt that
 * downloads and installs a package in place, and an agreement page in a WebView. The update and
 * agreement dialogs take a force flag that blocks closing by back press or outside touch. Their
 * buttons still dismiss them.
 */
package com.open.qskit.utils

import android.content.Context
import android.os.Environment
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.IntentUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.open.qskit.R
import com.open.qskit.extension.fixAndroidQConnectionError
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.io.File

/**
 * permissionsRejectDialog and alertDialog are companion functions. updateDialog and
 * agreementDialog need a QSDialogUtils instance.
 */
class QSDialogUtils {
    companion object {
        /**
         * 权限申请被拒绝
         */
        fun permissionsRejectDialog(context: Context, title: String? = null, msg: String? = null) {
            // Cancel only closes the dialog. Open settings closes it and then launches this app's
            // details settings screen, where the user can grant the permission by hand.
            QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .addAction(
                    0,
                    context.resources.getString(R.string.qs_cancel),
                    1
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction(
                    0,
                    context.resources.getString(R.string.qs_open_settings),
                    1
                ) { dialog, _ ->
                    dialog.dismiss()
                    //打开设置
                    context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.packageName))
                }.show()
        }

        /**
         * 消息弹窗
         */
        fun alertDialog(
            context: Context,
            title: String? = null,
            msg: String? = null,
            enter: String = context.resources.getString(R.string.qs_enter),
        ) {
            // Back press and outside touch cannot close this alert, so the single button is the
            // only way out.
            QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .addAction(
                    0,
                    enter,
                    0,
                ) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * 升级提示
     * @param context Context
     * @param content String 内容
     * @param url String 下载地址
     */
    fun updateDialog(
        context: Context,
        content: String,
        url: String,
        force: Boolean = false,
    ) {
        // force = true turns off both cancel routes, leaving the buttons as the only way to close
        // the dialog.
        val builder: QMUIDialog.CustomDialogBuilder = QMUIDialog.CustomDialogBuilder(context)
        builder.setLayout(R.layout.qs_dialog_update)
            .setCancelable(!force)
            .setCanceledOnTouchOutside(!force)
        // The dialog is created before its views are looked up because the layout views only exist
        // once create() has run. Each lookup is nullable, so a view missing from the layout is
        // skipped.
        val dialog = builder.create()
        val mTitle = dialog.findViewById<TextView?>(R.id.qs_update_title)
        val mContentContainer = dialog.findViewById<View?>(R.id.qs_update_content_container)
        val mDownloadContainer = dialog.findViewById<View?>(R.id.qs_update_download_container)
        val mContent = dialog.findViewById<TextView?>(R.id.qs_update_content)
        mContent?.text = content
        val mDownload = dialog.findViewById<Button?>(R.id.qs_update_download)
        val mProgress = dialog.findViewById<TextView?>(R.id.qs_update_progress)
        val mProgressBar = dialog.findViewById<QMUIProgressBar?>(R.id.qs_update_progress_bar)
        // Download hides the content container and shows the download container in the same
        // dialog while url downloads. When it ends the content comes back, and a finished package
        // goes to the installer.
        mDownload?.setOnClickListener {
            // The package goes to the app-specific external Downloads directory. If that directory
            // is unavailable the click does nothing, and the containers stay as they are.
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return@setOnClickListener,
                URLUtil.guessFileName(url, null, "application/vnd.android.package-archive"))
            mContentContainer?.visibility = View.GONE
            mDownloadContainer?.visibility = View.VISIBLE
            // The download is queued and runs asynchronously. Clicking again while it runs starts
            // another task for the same file.
            DownloadTask.Builder(url, file).fixAndroidQConnectionError().build().enqueue(object : DownloadListener1() {
                override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                }

                override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                }

                override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                }

                override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                    // 512 of 2048 bytes gives (512 * 100.0 / 2048).toInt() = 25, shown as "25%".
                    val progress = (currentOffset * 100.0 / totalLength).toInt()
                    mProgressBar?.progress = progress
                    mProgress?.text = "$progress%"
                }

                // Every end cause restores the content view, but only COMPLETED launches the
                // installer for the downloaded file.
                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                    mContentContainer?.visibility = View.VISIBLE
                    mDownloadContainer?.visibility = View.GONE
                    if (cause == EndCause.COMPLETED) {
                        context.startActivity(IntentUtils.getInstallAppIntent(file))
                    }
                }
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The next button dismisses the dialog even when force is true.
        val mNext = dialog.findViewById<Button?>(R.id.qs_update_next)
        mNext?.setOnClickListener {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        dialog.show()
    }

    /**
     * 安全协议
     * @param context Context
     * @param url String
     * @param force Boolean
     */
    fun agreementDialog(
        context: Context,
        url: String,
        force: Boolean = false
    ) {
        val builder: QMUIDialog.CustomDialogBuilder = QMUIDialog.CustomDialogBuilder(context)
        builder.setLayout(R.layout.qs_dialog_agreement)
            .setCancelable(!force)
            .setCanceledOnTouchOutside(!force)
        val dialog = builder.create()
        // The WebView shows the agreement page from url; JSHookAop receives the same URL first.
        val content = dialog.findViewById<WebView?>(R.id.qs_agreement_content)
        content?.let {
            JSHookAop.loadUrl(it, url)
            it.loadUrl(url)
        }
        val enter = dialog.findViewById<Button?>(R.id.qs_agreement_enter)
        // The confirm button only closes the dialog and records the click.
        enter?.setOnClickListener {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        dialog.show()
    }
}
