/*
 * Shows a full-screen share dialog whose init block reads the PosterShareInfo fields to pick one
 * mode: poster layout 1, switchable poster layout 2, poster-plus-text layout 3, or a plain
 * share-link menu. Each mode fills the same horizontal RecyclerView of share methods and swaps in
 * its own item-click listener. Poster modes share or save a bitmap when one can be decoded, and
 * otherwise a 360 thumbnail URL. Link mode shares a web page or copies the link. The info object
 * is shared and changed by the dialog (posterSelect, and poster/type/shareType before reopening),
 * and the companion keeps a weak reference to the most recently shown dialog so it can be
 * dismissed from outside.
 */
package com.open.qskit.share.posterShare

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.extension.BaseQuickViewBindingHolder2
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.extension.toThumbnailImageUrl
import com.open.qskit.share.QSShare
import com.open.qskit.share.QSShareCallback
import com.open.qskit.share.QSShareData
import com.open.qskit.share.QSSharePlatform
import com.open.qskit.share.R
import com.open.qskit.share.databinding.DialogPosterShareBinding
import com.open.qskit.share.databinding.DialogPosterShareItemBinding
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.utils.GlideUtils
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.lang.ref.WeakReference

/**
 * mContext is also compared by dismissShowing and checked by the share and save helpers, which do
 * nothing unless it is an Activity (saveImage needs a FragmentActivity).
 */
class PosterShareDialog(
    val mContext: Context,
    val info: PosterShareInfo,
    val callback: QSShareCallback? = null
) : QMUIDialog(mContext) {

    companion object {
        /**
         * Holds only the latest dialog started through show; the weak reference does not keep a
         * dismissed dialog or its activity alive.
         */
        private var showingDialogRef: WeakReference<PosterShareDialog>? = null

        fun show(
            context: Context?,
            info: PosterShareInfo,
            callback: QSShareCallback? = null
        ) {
            // The `!is Activity` test also rejects null, so callers with an application context
            // get no dialog and no error.
            if (context == null || context !is Activity) return
            if (context.isDestroyed) return

            val newDialog = PosterShareDialog(context, info, callback)
            // 记录当前显示的 dialog
            showingDialogRef = WeakReference(newDialog)
            newDialog.setOnDismissListener { 
                // Clears the reference only if it still points at this dialog, so an older dialog
                // being dismissed does not drop the reference to a newer one.
                if (showingDialogRef?.get() == newDialog) {
                    showingDialogRef = null
                }
            }
            newDialog.show()
        }
        
        fun dismissShowing(activity: Activity) {
            val dialog = showingDialogRef?.get()
            // A dialog shown from a different activity is left open.
            if (dialog != null && dialog.mContext == activity) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Inflated during construction, before the init block runs, so every helper called from init
     * can use the views.
     */
    private val binding: DialogPosterShareBinding =
        DialogPosterShareBinding.inflate(layoutInflater)
    private val methodAdapter = PosterShareMethodAdapter()

    init {
        // The share skin manager is set first, so the skin() bindings in the adapter items resolve
        // against the share skin config.
        setSkinManager(QSSkinManager.getSkinManager(ShareSkinConfig::class.java))

        setContentView(binding.root)
        setCancelable(true)
        // Back press and outside touches close the dialog; setPosterData3 later turns both off
        // when share texts are present.
        setCanceledOnTouchOutside(true)

        // 设置窗口全屏
        window?.let { window ->
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // Clearing translucent status and drawing system bar backgrounds, together with the
            // MATCH_PARENT size below, lets the root view cover the whole screen, which is why
            // tapping the root dismisses.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 设置窗口尺寸
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            // 设置弹出动画
            window.setWindowAnimations(R.style.ShareDialogAnim)
        }

        // The adapter's list is filled later by initShareLink or initSharePoster, depending on the
        // chosen mode.
        binding.rvShareMethod.adapter = methodAdapter
        binding.rvShareMethod.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        //关闭弹窗
        binding.imgDialogClose.onClick {
            dismiss()
            // Only the close button reports the cancel to the callback; a tap on the root at the
            // next handler dismisses silently.
            callback?.onDialogCancel(true)
        }
        //隐藏
        binding.root.onClick {
            dismiss()
        }

        // Both layouts are wired before the mode is chosen; initPosterLayout2 must run before
        // setPosterData2 because that method reads the long-image layout visibility set there.
        initPosterLayout1()
        initPosterLayout2()

        //1、type=poster,设置多种样式分享弹窗
        if (info.type == "poster") {
            initSharePoster()
            setPosterData1()
        }
        //2、type=poster_text,设置多种样式分享弹窗
        else if (info.type == "poster_text") {
            initSharePoster()
            setPosterData3()
        }
        //3、显示多种样式分享弹窗
        else if (info.poster.isNullOrEmpty() || !info.shareType.isNullOrEmpty()) {
            if (info.shareType == "1") {
                initSharePoster()
                setPosterData1()
            } else if (info.shareType == "2") {
                initSharePoster()
                setPosterData2()
            } else {
                initShareLink()
            }
        }
        //4、海报默认是布局1
        else {
            initSharePoster()
            setPosterData1()
        }
    }

    /**
     * The download button is shown unless hidden_preview_download_btn is set, and it saves the
     * current poster through saveImage.
     */
    private fun initPosterLayout1() {
        //下载图片
        binding.poster1DownloadView.let { loadingLayout ->
            loadingLayout.visibility =
                if (info.hidden_preview_download_btn) View.GONE else View.VISIBLE

            loadingLayout.onClick {
                saveImage()
            }
            // Dims the button to 0.7 alpha while pressed and returns false, so the click listener
            // still fires.
            loadingLayout.setOnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        view.alpha = 0.7f
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        view.alpha = 1.0f
                    }
                }
                return@setOnTouchListener false
            }
        }
    }

    private fun initPosterLayout2() {
        //设置切换样式
        binding.poster2SwitchView.let { switchView ->
            switchView.setOnCheckedChangeListener { compoundButton, isOpen ->
                info.posterSelect = isOpen
                setPosterData2()
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
            }
        }
        binding.poster2SwitchLayout.onClick {
            // Tapping the row toggles the switch, which runs the listener above.
            binding.poster2SwitchView.isChecked = !binding.poster2SwitchView.isChecked
        }
        // Applied after the listener is attached; a CompoundButton fires its listener only when
        // the checked state actually changes.
        if (info.posterSelect) {
            binding.poster2SwitchView.isChecked = true
        } else {
            binding.poster2SwitchView.isChecked = false
        }

        //长条状图片
        if (info.ifLone) {
            binding.poster2ImageLayout.visibility = View.GONE
            binding.poster2LongImageLayout.visibility = View.VISIBLE
        } else {
            binding.poster2ImageLayout.visibility = View.VISIBLE
            binding.poster2LongImageLayout.visibility = View.GONE
        }
    }

    private fun initShareLink() {
        //标题
        val title = "- 分享链接 -"
        binding.tvShareTitle.text = title
        //分享菜单
        methodAdapter.submitList(PosterShareMethodEntity.getDataForShareLink(!info.link.isNullOrBlank()))
        //移除之前的间隔
        if (binding.rvShareMethod.itemDecorationCount > 0) {
            binding.rvShareMethod.removeItemDecorationAt(0)
        }
        //分享菜单间隔
        binding.rvShareMethod.addItemDecoration(IconSpacingDecoration(PosterShareMethodEntity.getDataForShareLink(!info.link.isNullOrBlank()).size))

        //点击处理
        methodAdapter.setOnItemClickListener { _, _, position ->
            val entity = methodAdapter.getItem(position)
            entity?.let {
                when (it.media) {
                    POSTER_SHARE_MEDIA.POSTER -> {
                        // Rebuilds the menu in poster mode and then closes the dialog.
                        initSharePoster()
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.WECHAT -> {
                        invokeShareLink(QSSharePlatform.WECHAT)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.FRIEND -> {
                        invokeShareLink(QSSharePlatform.FRIEND)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.WEIBO -> {
                        invokeShareLink(QSSharePlatform.SINA)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.QQ -> {
                        invokeShareLink(QSSharePlatform.QQ)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.LINK -> {
                        // When a callback exists, a non-blank link is first passed through
                        // convertShareUrl with no platform. Any failure, including a missing
                        // clipboard service hitting the `!!`, is swallowed, leaving the dialog
                        // open with no toast.
                        try {
                            var result = info.link
                            if (callback != null) {
                                if (!result.isNullOrBlank()) {
                                    result = callback.convertShareUrl(null, result)
                                }
                            }

                            val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                            val label = "jdxl_share"
                            val text = result
                            val clip = ClipData.newPlainText(label, text)
                            clipboard!!.setPrimaryClip(clip)
                            QSToastUtil.show("链接已复制")
                            dismiss()
                        } catch (e: Exception) {
                        }
                    }
                    else -> {
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Layout 1 is shown when a poster URL or a preset posterBitmap exists. A bitmap from
     * getOrParsePosterBitmap is used directly; otherwise the 360 thumbnail is loaded and the
     * view's ratio is set once the drawable arrives.
     */
    private fun setPosterData1() {
        if (!info.poster.isNullOrEmpty() || info.posterBitmap != null) {
            binding.posterLayout1.visibility = View.VISIBLE
            val bitmap = info.getOrParsePosterBitmap()
            if (bitmap != null) {
                changePosterImageViewRatio(binding.poster1ImageView, bitmap.width, bitmap.height)
                binding.poster1ImageView.setImageBitmap(bitmap)
            } else {
                binding.poster1ImageView.loadImage(
                    info.poster,
                    thumbnail = 360,
                ) {
                    if (it != null) {
                        changePosterImageViewRatio(
                            binding.poster1ImageView,
                            it.intrinsicWidth,
                            it.intrinsicHeight
                        )
                    }
                    // Returns false from the load callback, leaving the image display to loadImage
                    // itself.
                    return@loadImage false
                }
            }
        }else{
            binding.posterLayout1.visibility = View.GONE
        }
    }

    /**
     * Fixes the view's aspect ratio to the image's. For example, a 1080×1920 bitmap gives
     * "1080:1920". The view must sit in a ConstraintLayout, or the cast throws, and the params are
     * reassigned so the new ratio triggers a relayout.
     */
    private fun changePosterImageViewRatio(imageView: ImageView, width: Int, height: Int) {
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "$width:$height"
        imageView.layoutParams = params
    }

    /**
     * Always makes layout 2 visible. The switch state picks poster2 or poster, and its decoded
     * bitmap, before the long or normal image view is filled.
     */
    private fun setPosterData2() {
        binding.posterLayout2.visibility = View.VISIBLE

        val poster_url: String?
        val bitmap: Bitmap?
        if (info.posterSelect) {
            poster_url = info.poster2
            bitmap = info.getOrParsePosterBitmap2()
        } else {
            poster_url = info.poster
            bitmap = info.getOrParsePosterBitmap()
        }

        if (binding.poster2LongImageLayout.visibility == View.VISIBLE) {
            if (bitmap != null) {
                binding.poster2LongImageView.setImageBitmap(bitmap)
            } else {
                binding.poster2LongImageView.loadImage(
                    poster_url,
                    thumbnail = 360
                )
            }
        } else {
            if (bitmap != null) {
                changePosterImageViewRatio(binding.poster2ImageView, bitmap.width, bitmap.height)
                binding.poster2ImageView.setImageBitmap(bitmap)
            } else {
                binding.poster2ImageView.loadImage(
                    poster_url,
                    thumbnail = 360,
                ) {
                    if (it != null) {
                        changePosterImageViewRatio(
                            binding.poster2ImageView,
                            it.intrinsicWidth,
                            it.intrinsicHeight
                        )
                    }
                    return@loadImage false
                }
            }
        }
    }

    /**
     * Layout 3 is hidden only when no poster URL, no preset bitmap and no share texts exist; the
     * poster part and the text part are then shown independently.
     */
    private fun setPosterData3() {
        if (info.poster.isNullOrEmpty() && info.posterBitmap == null && info.share_text_array.isNullOrEmpty()) {
            binding.posterLayout3.visibility = View.GONE
            return
        } else {
            binding.posterLayout3.visibility = View.VISIBLE
        }

        //海报图片
        if (!info.poster.isNullOrEmpty() || info.posterBitmap != null) {
            binding.layoutPoster3.visibility = View.VISIBLE
            val bitmap = info.getOrParsePosterBitmap()
            if (bitmap != null) {
                changePosterImageViewRatio(binding.poster3ImageView, bitmap.width, bitmap.height)
                binding.poster3ImageView.setImageBitmap(bitmap)
            } else {
                binding.poster3ImageView.loadImage(
                    info.poster,
                    thumbnail = 360,
                ) {
                    if (it != null) {
                        changePosterImageViewRatio(
                            binding.poster3ImageView,
                            it.intrinsicWidth,
                            it.intrinsicHeight
                        )
                    }
                    return@loadImage false
                }
            }
        } else {
            binding.layoutPoster3.visibility = View.GONE
        }

        //文案处理
        if (!info.share_text_array.isNullOrEmpty()) {
            // While share texts are shown, back press and outside touches no longer close the
            // dialog; only the close button and root tap remain.
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            binding.layoutPoster3Content.visibility = View.VISIBLE
            // The outer check guarantees at least one text, so size is at least 1 here, and the
            // line and "change" button appear only for two or more texts.
            val size = if (info.share_text_array?.isNotEmpty() == true) info.share_text_array!!.size else 0
            binding.textPoster3Line.visibility = if (size > 1) View.VISIBLE else View.GONE
            binding.textPoster3Change.visibility = if (size > 1) View.VISIBLE else View.GONE
            // index is captured by the click lambda below and persists between clicks. With 3
            // texts it cycles 0 → 1 → 2 → 0.
            var index = 0
            binding.textPoster3Content.text =
                if (info.share_text_array?.isNotEmpty() == true) info.share_text_array!![index] else ""
            //换一换
            binding.textPoster3Change.onClick {
                index = if (index + 1 == size) {
                    0
                } else {
                    index + 1
                }
                binding.textPoster3Content.text =
                    if (info.share_text_array?.isNotEmpty() == true) info.share_text_array!![index] else ""
            }
            //复制文案
            binding.textPoster3Copy.onClick {
                try {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val label = "jdxl_share_text"
                    // Copies whatever text is currently displayed, so it follows the "change"
                    // cycling.
                    val text = binding.textPoster3Content.text
                    val clip = ClipData.newPlainText(label, text)
                    clipboard!!.setPrimaryClip(clip)
                    QSToastUtil.show("复制成功")
                } catch (e: Exception) {
                }
            }

            // This download button is wired only in the text branch; with no texts the text
            // section is hidden and the button is never set up.
            binding.poster3DownloadView.let { downloadView ->
                downloadView.visibility =
                    if (info.hidden_preview_download_btn) View.GONE else View.VISIBLE
                //下载图片
                downloadView.onClick {
                    saveImage()
                }
                downloadView.setOnTouchListener { view, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            view.alpha = 0.7f
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            view.alpha = 1.0f
                        }
                    }
                    return@setOnTouchListener false
                }
            }

            // With both poster and text visible, the whole block is pushed down 74dp; with the
            // poster alone, the else branch uses 140dp. With no poster, the margin is left as the
            // layout defines it.
            if (binding.layoutPoster3.visibility == View.VISIBLE) {
                val params = binding.layoutPoster3All.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    //海报图和分享文案都显示时，设置上边距，往下移
                    params.topMargin = 74.dp2px()
                }
            }
        } else {
            if (binding.layoutPoster3.visibility == View.VISIBLE) {
                val params = binding.layoutPoster3All.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.topMargin = 140.dp2px()
                }
            }

            binding.layoutPoster3Content.visibility = View.GONE
        }
    }

    //分享链接--分享事件
    private fun invokeShareLink(shareMedia: QSSharePlatform) {
        // Does nothing unless mContext is an Activity. With a non-blank link it shares a web page;
        // otherwise it shares an image.
        if (mContext is Activity) {
            if (!info.link.isNullOrBlank()) {
                var title: String? = info.title
                if (!info.title.isNullOrEmpty()) {
                    // Titles longer than 30 characters are cut. For example, a 45-character title
                    // keeps characters 0–29.
                    title = if (info.title!!.length > 30) {
                        info.title!!.substring(0, 30)
                    } else {
                        info.title
                    }
                }

                // Starts as an empty string, so a non-Weibo share without content sends "". Weibo
                // instead takes weibo_share_text as is, untruncated and possibly null.
                var shareContent: String? = ""
                if (shareMedia == QSSharePlatform.SINA) {
                    shareContent = info.weibo_share_text
                } else {
                    if (!info.content.isNullOrEmpty()) {
                        if (info.content!!.length > 40) {
                            shareContent = info.content!!.substring(0, 40)
                        } else {
                            shareContent = info.content
                        }
                    }
                }

                var shareLink: String? = info.link
                callback?.let {
                    if (!shareLink.isNullOrBlank()) {
                        // The callback may rewrite the URL per platform before it is sent.
                        shareLink = it.convertShareUrl(shareMedia, shareLink)
                    }
                }

                val data = QSShareData.web(
                    title = title,
                    content = shareContent,
                    url = shareLink,
                    imageUrl = info.image
                )

                QSShare.share(mContext, shareMedia, data, info.hideToast, callback)
            } else {
                // Image source priority is decoded base64, then the preset bitmap, then the image
                // URL.
                val data = if (info.isImageBase64) {
                    QSShareData.image(info.getOrParseImageBitmap())
                } else if (info.bitmap != null) {
                    QSShareData.image(info.bitmap)
                } else {
                    QSShareData.image(info.image)
                }

                QSShare.share(mContext, shareMedia, data, info.hideToast, callback)
            }
        }
    }

    //分享海报
    private fun initSharePoster() {
        //标题
        val builder = StringBuilder()
        // Produces "- 分享 -", with text_name inserted after 分享 when it is not blank.
        builder.append("- 分享")
        if (!info.text_name.isNullOrBlank()) {
            builder.append(info.text_name)
        }
        builder.append(" -")
        binding.tvShareTitle.text = builder

        //分享菜单
        methodAdapter.submitList(PosterShareMethodEntity.getDataForSharePoster(!info.link.isNullOrBlank()))
        //移除之前的间隔
        if (binding.rvShareMethod.itemDecorationCount > 0) {
            binding.rvShareMethod.removeItemDecorationAt(0)
        }
        //分享菜单间隔
        binding.rvShareMethod.addItemDecoration(IconSpacingDecoration(PosterShareMethodEntity.getDataForSharePoster(!info.link.isNullOrBlank()).size))

        methodAdapter.setOnItemClickListener { _, _, position ->
            val entity = methodAdapter.getItem(position)
            entity?.let {
                when (it.media) {
                    POSTER_SHARE_MEDIA.WECHAT -> {
                        invokeShareImage(QSSharePlatform.WECHAT)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.FRIEND -> {
                        invokeShareImage(QSSharePlatform.FRIEND)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.WEIBO -> {
                        invokeShareImage(QSSharePlatform.SINA)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.QQ -> {
                        invokeShareImage(QSSharePlatform.QQ)
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.SAVE -> {
                        // The callback gets both onStart and onResult before saveImage runs, so
                        // success is reported whatever the save does.
                        callback?.let {
                            it.onStart(QSSharePlatform.SAVE_IMAGE)
                            it.onResult(QSSharePlatform.SAVE_IMAGE)
                        }
                        saveImage()
                        dismiss()
                    }
                    POSTER_SHARE_MEDIA.SHARE_LINK -> {
                        // The current dialog closes first. After 500ms the same info object is
                        // stripped of poster, type and shareType and shown again, so init falls to
                        // branch 3 with an empty shareType and opens the link menu.
                        dismiss()
                        if (info.link.isNullOrEmpty()) {
                            QSToastUtil.show("没有相关链接")
                        } else {
                            ThreadUtils.runOnUiThreadDelayed({
                                info.poster = null
                                info.type = null
                                info.shareType = null
                                Companion.show(mContext, info, callback)
                            }, 500)
                        }
                    }
                    else -> {

                    }
                }
            }
        }
    }

    //保存图片
    private fun saveImage() {
        // Saves only for a FragmentActivity. poster2 is used only when shareType is "2" and the
        // switch is on, matching what layout 2 displays; a decoded bitmap wins over the 360
        // thumbnail URL.
        if (mContext is FragmentActivity) {
            val poster_url: String?
            val bitmap: Bitmap?
            if (info.shareType == "2" && info.posterSelect) {
                poster_url = info.poster2
                bitmap = info.getOrParsePosterBitmap2()
            } else {
                poster_url = info.poster
                bitmap = info.getOrParsePosterBitmap()
            }

            if (bitmap != null) {
                GlideUtils.save(mContext, bitmap)
            } else {
                GlideUtils.save(mContext, poster_url.toThumbnailImageUrl(360))
            }
        }
    }

    //分享图片--分享事件
    private fun invokeShareImage(shareMedia: QSSharePlatform) {
        // Picks the poster exactly as saveImage does, then shares the bitmap if one decodes, or
        // else the 360 thumbnail URL.
        if (mContext is Activity) {
            val poster_url: String?
            val bitmap: Bitmap?
            if (info.shareType == "2" && info.posterSelect) {
                poster_url = info.poster2
                bitmap = info.getOrParsePosterBitmap2()
            } else {
                poster_url = info.poster
                bitmap = info.getOrParsePosterBitmap()
            }

            if (bitmap != null) {
                val data = QSShareData.image(bitmap)
                QSShare.share(mContext, shareMedia, data, info.hideToast, callback)
            } else {
                val data = QSShareData.image(poster_url.toThumbnailImageUrl(360))
                QSShare.share(mContext, shareMedia, data, info.hideToast, callback)
            }
        }
    }

    /**
     * Inner class, so it can use the dialog's context when resolving icon attributes.
     */
    inner class PosterShareMethodAdapter : BaseQuickAdapter<PosterShareMethodEntity, BaseQuickViewBindingHolder2<DialogPosterShareItemBinding>>() {
        override fun onBindViewHolder(holder: BaseQuickViewBindingHolder2<DialogPosterShareItemBinding>, position: Int, entity: PosterShareMethodEntity?) {
            val binding = holder.binding
            if (entity != null) {
                binding.ivMethodIcon.let {
                    // localIcon is a theme attribute. The drawable is resolved now and also
                    // registered with skin src, so the icon follows later skin changes.
                    it.setImageDrawable(QMUIResHelper.getAttrDrawable(context, entity.localIcon))
                    it.skin {
                        src(entity.localIcon)
                    }
                }
                binding.tvMethodName.text = entity.methodName

                // The dimming touch listener returns false, so the adapter's item click set in
                // initShareLink or initSharePoster still fires.
                binding.root.setOnTouchListener { view, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            binding.root.alpha = 0.7f
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            binding.root.alpha = 1.0f
                        }
                    }
                    return@setOnTouchListener false
                }
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseQuickViewBindingHolder2<DialogPosterShareItemBinding> {
            return BaseQuickViewBindingHolder2(DialogPosterShareItemBinding::inflate, parent)
        }
    }

    /**
     * Spaces the menu icons across the screen width from a count passed in when the decoration is
     * created, not from the adapter. Example at 3x density on a 1080px screen: icon 150px, side
     * padding 60px.
     */
    class IconSpacingDecoration(private val itemCount: Int) : RecyclerView.ItemDecoration() {
        private val sidePadding = 20.dp2px()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val screenWidth = QMUIDisplayHelper.getScreenWidth(view.context)
            val itemPosition = parent.getChildAdapterPosition(view)
            val iconSize = 50.dp2px()

            when {
                itemCount < 5 -> {
                    // Fewer than five icons get equal gaps on both ends and between items. For 4
                    // icons: (1080 − 600) / 5 = 96, so each item gets left 96 and the last also
                    // gets right 96, which fills 1080 exactly.
                    val spacing = (screenWidth - (itemCount * iconSize)) / (itemCount + 1)
                    outRect.left = spacing
                    when (itemPosition) {
                        itemCount - 1 -> outRect.right = spacing
                        else -> outRect.right = 0
                    }
                }

                itemCount == 5 -> {
                    // Five icons use fixed side padding and eight half-gaps (two per inner
                    // boundary). (1080 − 120 − 750) / 8 = 26 after integer truncation, so the row
                    // totals 1078px.
                    val spacing = (screenWidth - 2 * sidePadding - iconSize * 5) / 8
                    when (itemPosition) {
                        0 -> {
                            outRect.left = sidePadding
                            outRect.right = spacing
                        }

                        itemCount - 1 -> {
                            outRect.left = spacing
                            outRect.right = sidePadding
                        }

                        else -> {
                            outRect.left = spacing
                            outRect.right = spacing
                        }
                    }
                }

                else -> {
                    // With more than five icons, the gap is sized as if one side padding and 5.5
                    // icons filled the screen, leaving the rest to scroll. (1080 − 60 − 825) / 10
                    // = 19.5, truncated to 19.
                    val spacing = ((screenWidth - sidePadding - iconSize * 5.5) / 10).toInt()
                    when (itemPosition) {
                        0 -> {
                            outRect.left = sidePadding
                            outRect.right = spacing
                        }

                        itemCount - 1 -> {
                            outRect.left = spacing
                            outRect.right = sidePadding
                        }

                        else -> {
                            outRect.left = spacing
                            outRect.right = spacing
                        }
                    }
                }
            }
        }
    }
}
