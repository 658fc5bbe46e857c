/*
 * Shows a single downloadable file passed in the launching intent and lets the user download or
 * open it. start() puts the serializable download info into the intent. onCreate reads it back,
 * finishing at once if it is absent, then fills in the title, name and type icon and registers the
 * status callback with the download helper. The button either starts a download or, once the file
 * exists, offers an open-file bottom sheet. The callback switches the text and the button label
 * between the downloading, done and failed states, and the overrides supply fixed tracking values
 * and the common skin.
 */
package com.open.qskit.im.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.im.R
import com.open.qskit.im.databinding.QsImActivityFileDownloadBinding
import com.open.qskit.im.message.QSIMDownloadFileHelper
import com.open.qskit.im.message.QSIMDownloadInfo
import com.open.qskit.im.utils.QSIMFileUtil
import com.open.qskit.im.utils.QSIMIntentUtil
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault
import com.open.qskit.ui.QSBaseActivity
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import java.io.File

class QSIMFileDownloadActivity : QSBaseActivity(),QSScreenAutoTrackerDefault {

    override fun getSkinConfigCls(): Class<out QSBaseSkinConfig> {
        return QSCommonSkinConfig::class.java
    }


    /**
     * While progress arrives, the button area is hidden; success brings it back labelled for
     * opening, and failure brings it back labelled for starting the download again.
     */
    private val callback = object : QSIMDownloadFileHelper.DownloadStatusCallback {
        override fun onDownloadProgress(info: QSIMDownloadInfo, currentSize: Long, totalSize: Long) {
            binding.qsImDownloadLayout.isVisible = false
            binding.qsImTextView.isVisible = true
            binding.qsImTextView.text = StringUtils.getString(R.string.qs_im_download_tip, QSIMFileUtil.formatFileSize(currentSize), QSIMFileUtil.formatFileSize(totalSize))
        }

        override fun onDownloadSuccess(info: QSIMDownloadInfo, download: Boolean) {
            binding.qsImTextView.isVisible = true
            binding.qsImTextView.text = StringUtils.getString(R.string.qs_im_open_tip)
            binding.qsImDownloadView.text = StringUtils.getString(R.string.qs_im_open_file)

            binding.qsImDownloadLayout.isVisible = true
            // The toast with the saved path appears only when the helper passes true for the
            // download flag.
            if (download) {
                ToastUtils.showShort(R.string.qs_im_download_file_path,info.downloadFile)
            }

        }

        override fun onDownloadFail(info: QSIMDownloadInfo, msg: String) {
            // INVISIBLE rather than GONE keeps the text view's space in the layout.
            binding.qsImTextView.visibility = View.INVISIBLE
            binding.qsImDownloadView.text = StringUtils.getString(R.string.qs_im_download_start)

            binding.qsImDownloadLayout.isVisible = true
            ToastUtils.showShort(msg)
        }
    }


    /**
     * Assigned in onCreate before any click can use it; if the extra is missing, the activity
     * finishes before it is ever read.
     */
    private lateinit var download: QSIMDownloadInfo

    private val binding by lazyCreateBinding<QsImActivityFileDownloadBinding>()

    companion object{
        private const val INTENT_EXTRA_DOWNLOAD = "downloadInfo"
        fun start(context: Context, download: QSIMDownloadInfo) {
            val intent = Intent(context, QSIMFileDownloadActivity::class.java)
            intent.putExtra(INTENT_EXTRA_DOWNLOAD, download)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navShadow = QSNavShadow()
        // A missing extra and an extra of the wrong type both lead to finish, and the return
        // leaves onCreate so nothing below runs with download unset.
        download = intent.getSerializableExtra(INTENT_EXTRA_DOWNLOAD) as? QSIMDownloadInfo ?: let {
            finish()
            return
        }

        title = download.fileName
        binding.qsImTitleView.text = download.fileName
        binding.qsImImageView.setImageResource(QSIMFileUtil.getFileTypeResource(download.fileName))


        // Registering the callback is what lets it update this page; the click handler passes the
        // same callback again when it starts a download.
        QSIMDownloadFileHelper.registerDownloadFile(download, callback)

        binding.qsImDownloadView.onClick {
            // The branch depends on whether the file is present at click time, not on the current
            // button label.
            if (download.isDownloaded()) {
                showOpenFileDialog(download.getExitsFile())
            }else{
                QSIMDownloadFileHelper.downloadFile(download,callback)
            }
        }
    }

    private fun showOpenFileDialog(file : File?) {
        // A null file ends in a not-found toast instead of a sheet.
        if (file == null) {
            ToastUtils.showShort(R.string.qs_im_file_not_found)
            return
        }

        val splitView = View(this)
        // Minimum height of 8dp for the footer spacer, which takes the skin's line color as its
        // background.
        splitView.minimumHeight = SizeUtils.dp2px(8f)
        splitView.skin { background(com.open.qskit.R.attr.qs_skin_color_line) }

        QMUIBottomSheet.BottomListSheetBuilder(this)
            .setSkinManager(QSSkinManager.getSkinManager(this))
            .setGravityCenter(true)
            .setAddCancelBtn(true)
            .addItem(StringUtils.getString(R.string.qs_im_open_file))
            .addContentFooterView(splitView)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                // The sheet holds a single item, so any item click tries to open the file; a false
                // return shows the unsupported toast.
                if(!QSIMIntentUtil.openFile(this,file)){
                    ToastUtils.showShort(R.string.qs_im_open_not_support)
                }
            }
            .build().show()
    }

    override fun getTrackPageId(): String {
        return "msg_file"
    }

    override fun getTrackPageName(): String {
        return "文件下载页"
    }

    override fun getTrackPageItemType(): String {
        return "msg"
    }

    override fun getTrackPageUrl(): String {
        return "/msg/file"
    }

    override fun canDragBack(): Boolean {
        return false;
    }
}
