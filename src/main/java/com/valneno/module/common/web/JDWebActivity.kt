/*
 * Hosts a JDWebView page and turns the page's requests into native top-bar buttons and a
 * live-video float window. onCreate reads the URL and immersion setting from the intent, falling
 * back to the URL's "immersion" query parameter, registers this activity as the web view's button
 * and float-view listener, loads the page, and reloads it on every JDLoginEvent from the RxBus.
 * addLiveFloatView either rebuilds the float window for a new id or reconfigures it in place, then
 * shows it and starts playback. Lifecycle callbacks pause, resume and release both the web view
 * and the float window. Button callbacks add top-bar views whose clicks run JavaScript in the
 * page; buttonKeys and statusButtons prevent duplicates until onClearButton resets them.
 */
package com.valneno.module.common.web

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonWebActivityWebBinding
import com.valneno.module.common.event.JDLoginEvent
import com.valneno.module.common.web.model.JDJSButtonData
import com.valneno.module.common.web.model.JDJSFloatViewData
import com.valneno.module.common.web.model.JDJSPosition
import com.valneno.module.common.web.view.JDWebLiveFloatView
import com.valneno.module.common.web.view.JDWebNavLeftButton
import com.valneno.module.common.web.web.JDWebView
import com.valneno.module.common.web.web.OnButtonListener
import com.valneno.module.common.web.web.OnFloatViewListener
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.QSApp
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.io
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.main
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.rxBus.QSRxBus
import com.open.qskit.skin.view.QSSkinButtonView
import com.open.qskit.skin.view.QSSkinTextView
import org.json.JSONException
import org.json.JSONObject

class JDWebActivity : JDBaseActivity(), OnButtonListener, OnFloatViewListener {

    /**
     * Left-side close button. It starts hidden, and onCheckShowCloseButton shows it only when the
     * page can go back and no nav-left button is visible.
     */
    private var closeView: ImageButton? = null
    /**
     * Created on the first onAddLeftButton call and reused after that; onClearButton only hides
     * it.
     */
    private var navLeftButton: JDWebNavLeftButton? = null
    private var url: String? = null
    private var immersion: String? = null
    /**
     * Keys of right-side buttons added through onAddButton. A request whose key is already here
     * does nothing until onClearButton clears the list.
     */
    private val buttonKeys = mutableListOf<String>()
    /**
     * Status buttons keyed by their JavaScript code string, so a repeated request with the same
     * code restyles the existing view instead of adding another one.
     */
    private val statusButtons = mutableMapOf<String, View>()

    private var liveFloatView: JDWebLiveFloatView? = null
    /**
     * Set true by showLiveFloatView and false by hide or destroy. onResume and onPause touch
     * playback only while it is true.
     */
    private var isFloatLiveVisible = false
    /**
     * Id of the data the current float view was built for. shouldCreateNewFloatView compares it
     * with the incoming id to decide whether to reuse the view.
     */
    private var currentFloatViewId: String? = null

    private val binding: JdCommonWebActivityWebBinding by lazyCreateBinding(JdCommonWebActivityWebBinding::class.java, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // topBar can be null. In that case closeView stays null and every later closeView call is
        // skipped.
        val topBar = topBar
        closeView = topBar?.addLeftImageButton(
            R.drawable.qs_back_close,
            View.generateViewId()
        ) as? ImageButton
        // The close button calls onBack with true, while the system back press in doOnBackPressed
        // passes false.
        closeView?.let { it.visibility = View.GONE; it.onClick { binding.jdCommonWebView.onBack(true) } }
        // A missing url extra becomes an empty string, so Uri.parse always receives a non-null
        // value.
        url = intent.getStringExtra(INTENT_EXTRA_URL) ?: ""
        immersion = intent.getStringExtra(INTENT_EXTRA_IMMERSION) ?: ""
        // An immersion value from the intent takes precedence. Only when it is missing or empty is
        // the URL's query parameter used, and that parameter may itself be null. Example: a
        // ".../page?immersion=1" URL with no extra gives immersion "1".
        if (immersion.isNullOrEmpty()) {
            immersion = Uri.parse(url).getQueryParameter("immersion")
        }
        // Any non-empty immersion value hides the navigation bar, including a value such as "0".
        navHidden = !immersion.isNullOrEmpty()
        binding.jdCommonWebView.buttonListener = this
        // The lambda returns the activity's intent at the moment it is called, not a copy taken
        // here.
        binding.jdCommonWebView.intentDataCallback = { this.intent }
        binding.jdCommonWebView.addFloatViewListener = this
        binding.jdCommonWebView.loadUrl(url)
        // The subscription is kept in the disposables of the QSRxBus created for this activity.
        // Each JDLoginEvent triggers a full page refresh.
        QSRxBus(this).disposables.add(
            QSRxBus.mBus.ofType(JDLoginEvent::class.java).io().main().subscribe {
                 refreshPage()
            }
        )
    }

    /**
     * 判断是否需要创建新的浮动窗口
     * @param newId 新的浮动窗口ID
     * @return true表示需要创建新窗口，false表示可以复用现有窗口
     */
    private fun shouldCreateNewFloatView(newId: String?): Boolean {
        // Example: an existing view built for id "a" is reused for new id "a". New id "b", or no
        // view at all, causes a rebuild. Two null ids compare equal, so data without an id reuses
        // any existing view.
        return liveFloatView == null || currentFloatViewId != newId
    }

    /**
     * 销毁当前的浮动窗口
     */
    private fun destroyCurrentFloatView() {
        // Releases the player and detaches the view, then resets all three state fields so the
        // next shouldCreateNewFloatView returns true.
        liveFloatView?.let { view ->
            view.onDestroy()
            binding.root.removeView(view)
        }
        liveFloatView = null
        currentFloatViewId = null
        isFloatLiveVisible = false
    }

    /**
     * 创建新的浮动窗口
     * @param data 浮动窗口数据
     */
    private fun createNewFloatView(data: JDJSFloatViewData) {

        // The close listener captures data.id from the time of creation. Closing only hides the
        // view, so the same window can be shown again. The id is JSON-encoded by Gson before being
        // emitted to the page, so "abc" is passed as "abc" in quotes and a null id as null.
        liveFloatView = JDWebLiveFloatView(this).apply {
            onCloseClickListener = {
                hideLiveFloatView()
                binding.jdCommonWebView.evaluateJS("Vue.prototype.\$\$emit('floatView.liveClose',${GsonUtils.toJson(data.id)})")
            }
            onPlayStatusChanged = { isPlaying ->

            }
            onPlayEventCallback = { eventCode, bundle ->

            }
        }
        // Default size is landscape, 158x89 dp, anchored bottom-end with 16 dp right and 100 dp
        // bottom margins. configureFloatView can override the size and the margins.
        binding.root.addView(liveFloatView, FrameLayout.LayoutParams(
            158.dp2px(),
            89.dp2px(),
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            setMargins(0, 0, 16.dp2px(), 100.dp2px())
        })

        // The view starts hidden; showLiveFloatView makes it visible after configuration.
        liveFloatView?.visibility = View.GONE
        // 设置 Elevation，确保悬浮窗在最上层
        liveFloatView?.elevation = 1000f
        // The id is recorded so that a later addLiveFloatView call with the same id takes the
        // update path.
        currentFloatViewId = data.id

        // 配置浮动窗口
        configureFloatView(data)
    }

    /**
     * 更新现有的浮动窗口
     * @param data 新的浮动窗口数据
     */
    private fun updateExistingFloatView(data: JDJSFloatViewData) {
        configureFloatView(data)
    }

    /**
     * 配置浮动窗口的通用方法
     * @param data 浮动窗口数据
     */
    private fun configureFloatView(data: JDJSFloatViewData) {
        // orientation and position are applied only when present. Absent fields keep the view's
        // current size and margins rather than resetting them to the defaults.
        liveFloatView?.setData(data)

        // 处理 orientation 字段
        data.orientation?.let { orientation ->
            updateFloatViewLayoutParams(orientation)
        }

        // 处理 position 字段，更新位置参数
        data.position?.let { position ->
            updateFloatViewPosition(position)
        }
    }

    /**
     * 悬浮窗缺失时初始化一个默认的直播悬浮窗
     */
    private fun initLiveFloatView(data: JDJSFloatViewData) {

        // Fallback used when showLiveFloatView finds no view. Unlike createNewFloatView, it leaves
        // currentFloatViewId unset, skips configureFloatView and uses a 10 dp right margin. A
        // later call carrying a non-null id therefore rebuilds the window.
        liveFloatView = JDWebLiveFloatView(this).apply {
            onCloseClickListener = {

                hideLiveFloatView()
                binding.jdCommonWebView.evaluateJS("Vue.prototype.\$\$emit('floatView.liveClose',${GsonUtils.toJson(data.id)})")
            }
            onPlayStatusChanged = { isPlaying ->

            }
            onPlayEventCallback = { eventCode, bundle ->

            }
        }
        binding.root.addView(liveFloatView, FrameLayout.LayoutParams(
            158.dp2px(),
            89.dp2px(),
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            setMargins(0, 0, 10.dp2px(), 100.dp2px())
        })

        liveFloatView?.visibility = View.GONE
        // 设置 Elevation，确保悬浮窗在最上层
        liveFloatView?.elevation = 1000f
    }

    /**
     * Data with an empty pullUrl is ignored entirely, leaving any existing window as it was.
     */
    override fun addLiveFloatView(webView: JDWebView, data: JDJSFloatViewData) {
        // 检查数据是否完整
        if (data.pullUrl.isNullOrEmpty()) {
            return
        }

        if (shouldCreateNewFloatView(data.id)) {
            destroyCurrentFloatView()
            createNewFloatView(data)
        } else {
            updateExistingFloatView(data)
        }

        // Runs on both the rebuild and the reuse paths, so playback is restarted even when the
        // same window is updated.
        showLiveFloatView(data)
    }

    /**
     * Besides addLiveFloatView, nothing shown calls this method. startPlay runs on every call,
     * even with an unchanged pull URL.
     */
    private fun showLiveFloatView(data: JDJSFloatViewData) {

        if (data.pullUrl.isNullOrEmpty()) {
            return
        }

        // 如果悬浮窗还没有初始化，则重新初始化
        if (liveFloatView == null) {
            initLiveFloatView(data)
        }

        // 显示悬浮窗并开始播放
        liveFloatView?.apply {
            visibility = View.VISIBLE
            startPlay(data.pullUrl ?: "")
            isFloatLiveVisible = true
            // 更新父容器大小信息
            updateParentSize()
        }
    }

    override fun hideLiveFloatView(webView: JDWebView) {
        hideLiveFloatView()
    }

    /**
     * Stops playback rather than pausing it and keeps the view attached along with its id, so a
     * later add with the same id reuses it. It does nothing when no view exists.
     */
    fun hideLiveFloatView() {

        liveFloatView?.apply {
            stopPlay()
            visibility = View.GONE
            isFloatLiveVisible = false
        }
    }



    /**
     * 销毁浮动直播窗口
     */
    fun destroyLiveFloatView() {
        // Public entry point for destroyCurrentFloatView, which also clears the stored id and the
        // visibility flag.
        destroyCurrentFloatView()
    }

    /**
     * 暂停浮动窗口播放
     */
    fun pauseLiveFloatView() {
        // Unlike onPause, this pauses regardless of visibility.
        liveFloatView?.pause()
    }

    /**
     * 恢复浮动窗口播放
     */
    fun resumeLiveFloatView() {
        liveFloatView?.resume()
    }

    /**
     * 获取浮动窗口可见状态
     */
    fun isFloatLiveVisible(): Boolean {
        return isFloatLiveVisible
    }

    /**
     * 获取浮动窗口播放状态
     */
    fun isFloatLivePlaying(): Boolean {
        // Returns false when no float view exists.
        return liveFloatView?.isPlaying() ?: false
    }

    /**
     * 更新浮动窗口的布局参数（根据 orientation 字段）
     * @param orientation 方向：1=横屏，其他=竖屏
     */
    private fun updateFloatViewLayoutParams(orientation: Int) {
        // Example: orientation 1 gives 158x89 dp (landscape). Any other value, including 0, gives
        // 89x158 dp. The params are assigned back to the view so the new size takes effect.
        liveFloatView?.let { view ->
            val layoutParams = view.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.let { params ->
                when (orientation) {
                    1 -> {
                        // 横屏：宽158dp，高89dp
                        params.width = 158.dp2px()
                        params.height = 89.dp2px()
                    }
                    else -> {
                        // 竖屏：宽89dp，高158dp
                        params.width = 89.dp2px()
                        params.height = 158.dp2px()
                    }
                }
                view.layoutParams = params
            }
        }
    }

    /**
     * 更新浮动窗口位置
     * @param position 位置数据
     */
    private fun updateFloatViewPosition(position: JDJSPosition) {
        // Only the right and bottom values are used, converted from dp, and left and top are
        // zeroed. Because gravity stays bottom-end, these are offsets from the bottom-right
        // corner. For example, right 20 means 20.dp2px() from the right edge.
        liveFloatView?.let { view ->
            val layoutParams = view.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.let { params ->
                // 根据 position 调整布局位置
                params.setMargins(
                    0, // left
                    0, // top
                    position.right.dp2px(), // right
                    position.bottom.dp2px() // bottom
                )
                view.layoutParams = params
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.jdCommonWebView.onResume()

        // 恢复浮动窗口播放
        if (isFloatLiveVisible) {
            liveFloatView?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.jdCommonWebView.onPause()

        // 暂停浮动窗口播放
        if (isFloatLiveVisible) {
            liveFloatView?.pause()
        }
    }

    override fun onDestroy() {

        // The web view is destroyed first, then the float view's player, and only after both does
        // the base activity's onDestroy run.
        binding.jdCommonWebView.onDestroy()

        // 销毁浮动窗口
        liveFloatView?.onDestroy()
        liveFloatView = null

        super.onDestroy()
    }

    override fun doOnBackPressed() {
        binding.jdCommonWebView.onBack(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are also forwarded to the web view's JavaScript action handler, when one exists.
        binding.jdCommonWebView.jsActionHandle?.onActivityResult(requestCode, resultCode, data)
    }

    override fun isEnableSkin(): Boolean {
        return true
    }

    override fun isEnableImeInsets(): Boolean {
        return true
    }

    /**
     * 刷新H5页面
     */
    fun refreshPage() {
        binding.jdCommonWebView.refreshPage()
    }

    // ===============================================================================================
    // 实现 OnButtonListener 插件 实现监听 web 页面事件响应
    // ===============================================================================================

    override fun onCheckShowCloseButton(
        webView: JDWebView,
        onLoadFinished: Boolean
    ) {
        // Finishing and destroyed state is checked when the closure runs, because the delayed run
        // can fire after the activity has closed.
        val function: () -> Unit = {
            if (!isFinishing && !isDestroyed) {
                closeView?.visibility =
                    if (webView.canGoBack() && (navLeftButton?.visibility != View.VISIBLE)) View.VISIBLE else View.GONE
            }
        }
        if (onLoadFinished) {
            // After a page load, the check waits 1000 ms before running.
            webView.postDelayed({ function() }, 1000)
        } else {
            function()
        }
    }

    override fun onAddButton(webView: JDWebView, data: JDJSButtonData) {
        // While QSApp.showAgreement is true, no right-side buttons are added.
        if (QSApp.showAgreement) return
        val topBar = topBar ?: return
        val key = data.key ?: ""
        // Share buttons are dropped unless JDCommonModule.isUserClientApp() returns true.
        if (!JDCommonModule.isUserClientApp() && (key == "share" || key == "newShare")) return
        // A null key is treated as an empty key. It is recorded like any other key, so only one
        // such button exists until the keys are cleared.
        if (buttonKeys.contains(key)) return
        buttonKeys.add(key)
        // "text" builds a bold 16sp text view, "share" and "newShare" use the share icon, and any
        // other key builds a 35 dp image with 5 dp padding loaded from data.src.
        val item = when (key) {
            "text" -> {
                val textButton = QSSkinTextView(this)
                textButton.text = data.title
                textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                textButton.typeface = Typeface.DEFAULT_BOLD
                val textColor = data.textColor
                textButton.setSkinTextColor(textColor.first, textColor.second)
                textButton.gravity = Gravity.CENTER
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                textButton.setPadding(10.dp2px(), 0, 10.dp2px(), 0)
                topBar.addRightView(textButton, View.generateViewId(), params)
                textButton
            }
            "share", "newShare" -> topBar.addRightImageButton(
                R.drawable.jd_common_share,
                View.generateViewId()
            )
            else -> {
                val imageButton = ImageView(this)
                val padding = SizeUtils.dp2px(5f)
                val size = SizeUtils.dp2px(35f)
                imageButton.setPadding(padding, padding, padding, padding)
                val params = RelativeLayout.LayoutParams(size, size)
                params.addRule(RelativeLayout.CENTER_VERTICAL)
                imageButton.layoutParams = params
                imageButton.loadImage(data.src)
                topBar.addRightView(imageButton, View.generateViewId())
                imageButton
            }
        }
        // The click runs the code captured when the button was created. A later request with the
        // same key is ignored, so the code cannot change until onClearButton.
        item.setOnClickListener {
            data.code?.let { code -> webView.evaluateJS(code) }
        }
    }

    /**
     * Only requests with key "button" and a non-null code are handled. The code acts both as the
     * map key and as the click script.
     */
    override fun onStatusButton(webView: JDWebView, data: JDJSButtonData) {
        val topBar = topBar ?: return
        val code = data.code ?: return
        if (data.key != "button") return
        val view = statusButtons[code] ?: run {
            val textButton = QSSkinButtonView(this)
            textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textButton.typeface = Typeface.DEFAULT
            textButton.gravity = Gravity.CENTER
            textButton.setRadius(2.dp2px())
            val params = RelativeLayout.LayoutParams(48.dp2px(), 23.dp2px())
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            topBar.addRightView(textButton, View.generateViewId(), params)
            statusButtons[code] = textButton
            textButton.onClick { webView.evaluateJS(code) }
            textButton
        }
        // Colors and title are reapplied on every call, so the page can update an existing status
        // button's state.
        if (view is QSSkinButtonView) {
            val statusButtonTextColor = data.statusButtonTextColor
            val statusButtonBgColor = data.statusButtonBgColor
            view.setSkinTextColor(statusButtonTextColor.first, statusButtonTextColor.second)
            view.setSkinBackgroundColor(statusButtonBgColor.first, statusButtonBgColor.second)
            view.text = data.title
        }
    }

    /**
     * The click handler captures data.code from the first call only. Later calls update the
     * button's appearance through setData but keep the original script. If topBar is null, the
     * button is still created but never attached.
     */
    override fun onAddLeftButton(webView: JDWebView, data: JDJSButtonData) {
        if (navLeftButton == null) {
            navLeftButton = JDWebNavLeftButton(this)
            navLeftButton?.onClick {
                webView.evaluateJS(data.code)
            }
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            topBar?.addLeftView(
                navLeftButton,
                View.generateViewId(),
                params
            )
        }
        navLeftButton?.setData(data)
        // Showing the nav-left button hides the close button, and onCheckShowCloseButton keeps it
        // hidden while the nav-left button is visible.
        closeView?.visibility = View.GONE
        navLeftButton?.visibility = View.VISIBLE
    }

    /**
     * Clears both dedup collections so the same keys and codes can be added again. The nav-left
     * button is hidden but kept, so the next onAddLeftButton reuses it.
     */
    override fun onClearButton() {
        topBar?.removeAllRightViews()
        buttonKeys.clear()
        statusButtons.clear()
        navLeftButton?.visibility = View.GONE
    }

    // ===============================================================================================
    // 实现父类方法
    // ===============================================================================================

    override fun getScreenUrl(): String {
        // Returns the loaded URL, or an empty string when it is unset.
        return url ?: ""
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = super.getTrackProperties()
        // The dollar sign is escaped so the literal property name "$screen_name" is written.
        properties.put("\$screen_name", "Web")
        return properties
    }

    override fun isNeedElevation(): Boolean {
        return false
    }

    companion object {

        private const val INTENT_EXTRA_URL = "url"
        private const val INTENT_EXTRA_IMMERSION = ""

        /**
         * A null or blank url starts nothing. Otherwise the URL is passed through
         * JDNetwork.getWebURL before launch.
         */
        fun start(context: Context, url: String?, immersion: String? = null) {
            url?.let {
                if (it.isNotBlank()) {
                    val intent = Intent(context, JDWebActivity::class.java)
                    intent.putExtra(INTENT_EXTRA_URL, JDNetwork.getWebURL(it))
                    intent.putExtra(INTENT_EXTRA_IMMERSION, immersion)
                    context.show(intent)
                }
            }
        }

        /**
         * The caller can add extras to the intent before launch. This method puts no immersion
         * extra itself.
         */
        fun startWithData(context: Context, url: String?, extraData: (intent: Intent) -> Unit) {
            url?.let {
                if (it.isNotBlank()) {
                    val intent = Intent(context, JDWebActivity::class.java)
                    intent.putExtra(INTENT_EXTRA_URL, JDNetwork.getWebURL(it))
                    extraData.invoke(intent)
                    context.show(intent)
                }
            }
        }
    }
}
