/*
 * Binds each interaction reminder to a row. Avatar, name, action and time are always set, then the
 * type picks a mix of the text line and the info block with its image. The three show helpers set
 * visibility on every bind that calls them, because recycled rows keep their last state. A row
 * click either warns that a comment was deleted or routes to linkUrl.
 */
package com.valneno.module.msg.interaction

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.valneno.module.msg.R
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.router.QSRouters
import com.open.qskit.utils.QSToastUtil

class JDMsgInteractionAdapter : BaseQuickAdapter<JDMsgInteraction, BaseViewHolder>(
  R.layout.jd_msg_interaction_item
) {
  override fun convert(helper: BaseViewHolder, item: JDMsgInteraction?) {
    if (item == null) return
    helper.setText(R.id.jd_msg_date_view, item.timeText)
    val imageView = helper.getView<ImageView>(R.id.jd_msg_photo_view)
    imageView.loadImage(JDNetwork.getImageURL(item.sourceUserAvatar))
    helper.setText(R.id.jd_msg_name_view, item.sourceUserName)
    helper.setText(R.id.jd_msg_extra_view, item.interactAction)
    // Type 1 puts contents in the info block without its image; 2 and 5 show text and media; 3
    // shows media only; 4 hides both; other values change no visibility.
    when (item.type) {
      1 -> {
        showText(helper, item, false)
        showContent(helper, item, true)
      }
      2 -> {
        showText(helper, item, true)
        showMedia(helper, item, true)
      }
      3 -> {
        showText(helper, item, false)
        showMedia(helper, item, true)
      }
      4 -> {
        showText(helper, item, false)
        showMedia(helper, item, false)
      }
      5 -> {
        showText(helper, item, true)
        showMedia(helper, item, true)
      }
    }

    helper.itemView.onClick {
      // Only types 1, 2 and 5 check delFlg; a deleted item of those types shows a toast instead of
      // navigating, while other types always navigate.
      if ((item.type == 1 || item.type == 2 || item.type == 5) && item.delFlg == 1) {
        QSToastUtil.show(R.string.jd_msg_comment_del)
      } else {
        QSRouters.build(it.context).navigation(item.linkUrl)
      }
    }
  }

  private fun showText(helper: BaseViewHolder, item: JDMsgInteraction, show: Boolean) {
    val textView = helper.getView<TextView>(R.id.jd_msg_text_view)
    textView.visibility = if (show) View.VISIBLE else View.GONE
    if (show) {
      textView.text = item.contents
    }
  }

  private fun showMedia(helper: BaseViewHolder, item: JDMsgInteraction, show: Boolean) {
    helper.getView<View>(R.id.jd_msg_info_layout).visibility = if (show) View.VISIBLE else View.GONE
    if (show) {
      helper.setText(R.id.jd_msg_info_view, item.title)
      val imageView = helper.getView<ImageView>(R.id.jd_msg_image_view)
      // Made visible again because showContent may have hidden this image on the same recycled
      // row.
      imageView.visibility = View.VISIBLE
      imageView.loadImage(JDNetwork.getImageURL(item.headerUrl))
    }
  }

  private fun showContent(helper: BaseViewHolder, item: JDMsgInteraction, show: Boolean) {
    helper.getView<View>(R.id.jd_msg_info_layout).visibility = if (show) View.VISIBLE else View.GONE
    if (show) {
      helper.setText(R.id.jd_msg_info_view, item.contents)
      val imageView = helper.getView<View>(R.id.jd_msg_image_view)
      imageView.visibility = View.GONE
    }
  }

}
