/*
 * Renders one conversation's history as a list with three row types: text, image and file. Each
 * row is headed by a timestamp, a sender name and an avatar. The constructor splits the
 * conversation id into the user's id and the consultant's IM id, then asks QSIM for both profiles.
 * Until those arrive, rows show plain id-based labels and the default photo. When the profiles
 * load, every row is rebound so names and face images replace the fallbacks. Click handlers are
 * attached per item at bind time: image rows open a viewer and file rows open a download screen.
 */
package com.valneno.module.msg.history

import android.widget.ImageView
import android.widget.TextView
import com.chad.old_library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.valneno.module.msg.R
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.extension.getImageViewWidthDip
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.extension.toImageUrl
import com.open.qskit.extension.toThumbnailImageUrl
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMFriend
import com.open.qskit.im.chat.ui.QSIMFileDownloadActivity
import com.open.qskit.im.message.QSIMDownloadInfo
import com.open.qskit.im.utils.QSIMDataTimeUtil
import com.open.qskit.im.utils.QSIMFileUtil
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSImage
import com.open.qskit.skin.view.QSSkinLinkTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class JDMsgHistoryAllAdapter(conversationId: String) :
    BaseMultiItemQuickAdapter<JDMsgHistoryBean, BaseViewHolder>(null) {
    private var userId: String = ""
    private var consultantUserId: String = ""

    init {
        addItemType(JDMsgHistoryBean.TYPE_TEXT, R.layout.jd_msg_history_item_text)
        addItemType(JDMsgHistoryBean.TYPE_IMAGE, R.layout.jd_msg_history_item_image)
        addItemType(JDMsgHistoryBean.TYPE_FILE, R.layout.jd_msg_history_item_file)

        // Splits at the first underscore: "123_456" gives userId "123" and a consultant id mapped
        // from "456". With no underscore, or one at index 0, both ids stay empty.
        val index = conversationId.indexOf("_")
        if (index > 0) {
            userId = conversationId.substring(0, index)
            consultantUserId =
                JDIMHelper.getConsultantIMId(conversationId.substring(index + 1))
        }
        initUserInfo()
    }

    // 存储了 userId consultantUserId 的信息
    private var userInfo: Map<String, QSIMFriend>? = null
    private var initUser: Boolean = false
    /**
     * Returns the cached profile map when present. Otherwise it starts a lookup only if none is
     * marked in flight by initUser, and returns null so callers fall back to id labels. A failure
     * only clears the flag, so the next bind retries.
     */
    private fun initUserInfo(): Map<String, QSIMFriend>? {
        if (userInfo != null) {
            return userInfo
        }
        if (initUser) {
            return null
        }
        initUser = true
        QSIM.getUserInfo(listOf(userId, consultantUserId), { result ->
            userInfo = result
            initUser = false
            // Rebinds all rows so those drawn with fallback labels pick up names and photos.
            notifyDataSetChanged()
        }, {
            initUser = false
        })
        return null
    }

    override fun convert(helper: BaseViewHolder, item: JDMsgHistoryBean?) {
        item ?: return

        helper.setText(R.id.jd_msg_date_view, QSIMDataTimeUtil.formatTime(item.createTime))

        val nameView: TextView = helper.getView(R.id.jd_msg_title_view)
        val photoView: QMUIRadiusImageView = helper.getView(R.id.jd_msg_image_view)

        val map = initUserInfo()
        // A null or empty map means the profiles are not loaded yet, so labels come from the raw
        // ids.
        if (map.isNullOrEmpty()) {
            nameView.text =
                if (item.user == userId) "ID:$userId" else "${JDIMHelper.getUserIdFromIMId(consultantUserId)} 咨询师"
            photoView.setImageResource(QSIM.defaultUserPhoto)
        } else {
            // Any sender other than userId is treated as the consultant.
            val user = if (item.user == userId) map[userId] else map[consultantUserId]
            nameView.text =
                if (item.user == userId) "ID:$userId ${user?.getRemarkOrName()}" else "${user?.getRemarkOrName()} 咨询师"
            photoView.loadImage(
                url = user?.getFaceUrl(),
                placeholder = QSIM.defaultUserPhoto
            )
        }

        when (helper.itemViewType) {
            JDMsgHistoryBean.TYPE_TEXT -> {
                val msgView: QSSkinLinkTextView = helper.getView(R.id.jd_msg_text_view)
                msgView.text = item.content
            }
            JDMsgHistoryBean.TYPE_IMAGE -> {
                val msgView: ImageView = helper.getView(R.id.jd_msg_photo_view)
                msgView.loadImage(url = item.content)
                msgView.onClick {
                    val url = item.content.toImageUrl()
                    // Null when the view width is unknown; the viewer then gets only the full-size
                    // URL.
                    val thumbnailUrl =
                        msgView.getImageViewWidthDip()?.run {
                            url.toThumbnailImageUrl(this)
                        }
                    QSImageManager.browser(
                        msgView.context,
                        listOf(QSImage(url, thumbnailUrl)),
                        0
                    )
                }
            }

            JDMsgHistoryBean.TYPE_FILE -> {
                val fileName = item.fileNameText
                helper.setImageResource(
                    R.id.jd_msg_type_view,
                    QSIMFileUtil.getFileTypeResource(fileName)
                )
                helper.setText(R.id.jd_msg_text_view, fileName)
                helper.setText(R.id.jd_msg_size_view, item.fileSizeText)

                helper.itemView.onClick {
                    val url = JDNetwork.getFileURL(item.content)
                    // A blank resolved URL makes the tap do nothing.
                    if (url.isNotBlank()) {
                        QSIMFileDownloadActivity.start(
                            it.context,
                            QSIMDownloadInfo(
                                url = url,
                                fileName = fileName,
                                fileSize = item.fileSize
                            )
                        )
                    }
                }
            }
        }
    }

}
