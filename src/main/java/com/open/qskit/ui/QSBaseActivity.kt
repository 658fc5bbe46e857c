/*
 * Base activity that builds the screen root, with or without a top bar, and fits it to the status
 * bar, navigation bar and keyboard insets. It also handles skin switching, an optional font-scale
 * override, a loading dialog and forwarding of activity results. attachBaseContext applies the
 * font scale first. onCreate then turns on edge-to-edge, picks the skin manager and reports the
 * first skin, and runs onCreateView, setContentView and onViewCreated in that order. Subclasses
 * change this through the open hooks (hasTopBar, isEnableSkin, isAlwaysDarkSkin, the insets
 * flags). The skin listener added in onCreate is removed in onDestroy.
 */
package com.open.qskit.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.updatePadding
import androidx.core.view.WindowInsetsCompat
import com.open.qskit.QSApp
import com.open.qskit.R
import com.open.qskit.databinding.QsContainerBinding
import com.open.qskit.extension.BindingHolder
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.extension.dismiss
import com.open.qskit.helper.ime
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.skin.QSCommonDarkSkinConfig
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

open class QSBaseActivity : QMUIActivity(), BindingHolder, QSDataStoreProvider {

    companion object {
        const val KEY_ANIM = "qs_key_anim"
    }

    /**
     * For an always-dark activity, every skin change is reported as 2 to 2, the same index
     * onCreate uses for that case, so the activity ignores global skin switches.
     */
    private val mOnSkinChangeListener = QMUISkinManager.OnSkinChangeListener { _, oldSkinIndex, newSkinIndex ->
        if (isAlwaysDarkSkin()) {
            onSkinChanged(2, 2)
        } else {
            onSkinChanged(oldSkinIndex, newSkinIndex)
        }
    }

    /**
     * Created without locking on first access, so the first access is expected on one thread.
     */
    override val dataStore: QSDataStore by lazy(LazyThreadSafetyMode.NONE) {
        QSDataStore()
    }

    /**
     * Throws if read before onCreateView has assigned container.
     */
    override val bindingParentView: QSSkinFrameLayout get() = container!!

    var container: QSSkinFrameLayout? = null
    var topBar: QMUITopBarLayout? = null
    var leftBackView: QMUIAlphaImageButton? = null
    open var backHidden = false
    /**
     * hasTopBar reads this flag. Setting it before onCreate means no top bar is built at all;
     * setting it later only toggles the visibility of the existing bar.
     */
    var navHidden: Boolean = false
        set(value) {
            topBar?.visibility = if (value) View.GONE else View.VISIBLE
            field = value
        }
    /**
     * The setter pushes the shadow to topBar when one exists, and null clears the shadow.
     * onCreateView reassigns the field to itself so the default is applied once the bar exists.
     */
    var navShadow: QSNavShadow? = QSNavShadow()
        set(value) {
            topBar?.apply {
                if (value != null) {
                    setShadowColor(value.color)
                    setShadowAlpha(value.alpha)
                    setShadowElevation(value.elevation)
                } else {
                    setShadowColor(Color.TRANSPARENT)
                    setShadowAlpha(0f)
                    setShadowElevation(0)
                }
            }
            field = value
        }

    private var mLoadingDialog: Dialog? = null
    private var _activityResultHelper: QSActivityResultHelper? = null
    var showing = false
        private set

    /**
     * Created on first access. onActivityResult forwards results to it only after it has been
     * created.
     */
    val activityResultHelper: QSActivityResultHelper
        get() = _activityResultHelper ?: QSActivityResultHelper().also { 
            _activityResultHelper = it
        }

    /**
     * If isEnableFontScale returns null, the system scale is left alone. true uses QSApp.fontScale
     * and false forces 1f. For example, with a system scale of 1.3 and false, 1f differs from 1.3,
     * so an override configuration with scale 1f is applied.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val enable = isEnableFontScale()
        if (newBase != null && enable != null){
            val counfig = newBase.resources.configuration
            val oldScale = counfig.fontScale
            val newScale = if (enable) QSApp.fontScale else 1f
            // Only overrides when the scale actually changes, which keeps the base configuration
            // untouched otherwise.
            if (newScale != oldScale) {
                val newConfig = Configuration(counfig)
                newConfig.fontScale = newScale
                applyOverrideConfiguration(newConfig)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Before API 26 the navigation bar is drawn black for both light and dark themes; from API
        // 26 on it is transparent.
        enableEdgeToEdge(
            navigationBarStyle = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                SystemBarStyle.auto(Color.BLACK, Color.BLACK)
            }else {
                SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
            }
        )
        // From API 29, disabling the enforced contrast keeps the transparent navigation bar from
        // getting a system scrim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        super.onCreate(savedInstanceState)
        //初始化皮肤管理
        val manager = QSSkinManager.getSkinManager(getSkinConfigCls())
        // A null manager happens when getSkinConfigCls returns null, as it does with skins
        // disabled. The old index -1 marks this first report.
        if (manager != null) {
            setSkinManager(manager)
            onSkinChanged(-1, if(isAlwaysDarkSkin()) 2 else QSSkinManager.currentSkinIndex())
        } else {
            onSkinChanged(-1, 1)
        }
        skinManager?.addSkinChangeListener(mOnSkinChangeListener)

        // onCreateView assigns container and topBar, so bindingParentView and onViewCreated can
        // rely on them only after this call.
        val contentView = onCreateView()
        setContentView(contentView)
        onViewCreated(contentView)
    }

    override fun onDestroy() {
        // Dismisses any loading dialog before the activity is torn down.
        hideLoadingDialog()
        super.onDestroy()
        skinManager?.removeSkinChangeListener(mOnSkinChangeListener)
    }

    /**
     * Returns null when skins are disabled. Otherwise it returns the dark config for always-dark
     * activities and the common config for the rest.
     */
    open fun getSkinConfigCls() : Class<out QSBaseSkinConfig>?{
        return if (isEnableSkin()){
            if(isAlwaysDarkSkin()) QSCommonDarkSkinConfig::class.java
            else QSCommonSkinConfig::class.java
        } else null
    }

    /**
     * With a top bar the inflated layout supplies both bar and container. Without one, a full-size
     * QSSkinFrameLayout becomes the root. In both cases container gets the background and
     * bottom-insets handling.
     */
    protected open fun onCreateView(): View {
        val rootView: View
        if (hasTopBar()){
            val binding = QsContainerBinding.inflate(LayoutInflater.from(this))
            topBar = binding.qsNav
            rootView = binding.root
            container = binding.qsContainer
            handleTopBarWindowInsets(binding.qsNav)
            // The background listener only reacts to children added later, so it is installed
            // before subclasses add content.
            judgeAddBackground(binding.qsContainer)
            handleContainerWindowInsets(binding.qsContainer)
            // backHidden must be set before onCreate to suppress the back button.
            if (!backHidden) {
                val backButton = binding.qsNav.addLeftBackImageButton().apply {
                    contentDescription = "返回上一页"
                    setOnClickListener {
                        onLeftBackPressed(it)
                    }
                }
                leftBackView = backButton
            }
            navShadow = navShadow
        } else {
            val container = QSSkinFrameLayout(this).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                judgeAddBackground(this)
            }
            handleContainerWindowInsets(container)
            this.container = container
            rootView = container
        }
        return rootView
    }

    override fun setTitle(title: CharSequence?) {
        // Also shows the title in the top bar with end ellipsizing, when a bar exists.
        topBar?.setTitle(title?.toString())?.setEllipsize(TextUtils.TruncateAt.END)
        super.setTitle(title)
    }

    override fun setTitle(titleId: Int) {
        topBar?.setTitle(titleId)?.setEllipsize(TextUtils.TruncateAt.END)
        super.setTitle(titleId)
    }

    open fun isEnableFontScale(): Boolean? = null

    open fun isAlwaysDarkSkin() = false

    open fun isEnableSkin() = false

    /**
     * Defaults to building a top bar unless navHidden was set first.
     */
    open fun hasTopBar(): Boolean = !navHidden

    /** Called after the content view has been set. */
    open fun onViewCreated(rootView: View) {
    }

    override fun onResume() {
        super.onResume()
        showing = true
    }

    override fun onPause() {
        super.onPause()
        showing = false
    }

    open fun isEnableNavigationBarInsets() = true

    open fun isEnableImeInsets() = false

    /**
     * A click on the top navigation bar's back button.
     */
    open fun onLeftBackPressed(view: View) {
        onBackPressed()
    }

    override fun doOnBackPressed() {
        dismiss()
    }

    open fun onSkinChanged(oldSkinIndex : Int, newSkinIndex: Int){
        QSSkinManager.onActivitySkinChanged?.invoke(this, oldSkinIndex, newSkinIndex)
    }

    fun isShowing() = showing

    /**
     * Pads the bar's top by the status-bar height. Insets are returned unconsumed so the container
     * still receives them.
     */
    open fun handleTopBarWindowInsets(barView : View?){
        barView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val statusInsets =
                    insets.getInsets(WindowInsetsCompat.Type.statusBars())
                view.updatePadding(top = statusInsets.top)
                insets
            }
        }
    }

    /**
     * A light or dark default background is set only when an added child and the container both
     * lack one. Once set, the container's background is non-null, so it is not applied again.
     */
    open fun judgeAddBackground(container: QSSkinFrameLayout){
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener{
            override fun onChildViewAdded(v : View?, child: View?) {
                if (child != null && child.background == null && container.background == null){
                    container.setSkinBackgroundColor(0xffffffff, 0xff171d33)
                }
            }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
    }

    /**
     * Each current child gets bottom padding equal to the union of the enabled inset types. For
     * example, a 48px navigation bar and an open 900px keyboard, both enabled, give 900. The call
     * also resets the children's left, top and right padding to 0.
     */
    open fun handleContainerWindowInsets(container: QSSkinFrameLayout){
        fun updateBottomInsets(insets: WindowInsetsCompat) {
            // If both flags are off, the mask is 0 and the padding becomes 0.
            val types = (if(isEnableNavigationBarInsets()) WindowInsetsCompat.Type.navigationBars() else 0) or (if(isEnableImeInsets()) WindowInsetsCompat.Type.ime() else 0)
            val bottomInsets = if(types != 0) insets.getInsets(types).bottom else 0
            container.children.forEach { child ->
                child.setPadding(0, 0, 0, bottomInsets)
            }
        }
        // With keyboard insets enabled, the ime() helper delivers the insets instead of a plain
        // listener.
        if (isEnableImeInsets()){
            container.ime().onApplyWindowInsets {
                updateBottomInsets(it)
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
                updateBottomInsets(insets)
                insets
            }
        }
    }

    /**
     * Returns 0 for every gesture.
     */
    override fun getDragDirection(
        swipeBackLayout: SwipeBackLayout,
        viewMoveAction: SwipeBackLayout.ViewMoveAction,
        downX: Float,
        downY: Float,
        dx: Float,
        dy: Float,
        slopTouch: Float
    ): Int {
        return 0
    }
    override fun getRootViewInsetsType(): Int {
        return 0
    }

    /**
     * Results go to the global handler first, then to this activity's own helper if one exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 分发给全局和局部的 ActivityResultLauncher
        QSActivityResultHelper.onGlobalActivityResult(this, requestCode, resultCode, data)
        _activityResultHelper?.onActivityResult(requestCode, resultCode, data)
    }

    open fun showLoadingDialog() {
        showLoadingDialog(getString(R.string.qs_loading))
    }

    fun showLoadingDialog(messageId: Int) {
        val message = getString(messageId)
        showLoadingDialog(message)
    }

    /**
     * Any existing dialog is dismissed and dropped first, and nothing is shown once the activity
     * is finishing.
     */
    fun showLoadingDialog(message: String?) {
        hideLoadingDialog()
        if (isFinishing) return

        if (mLoadingDialog != null) {
            getTextView(mLoadingDialog!!.window?.decorView)?.text = message
        } else {
            // Builds a tip dialog with the loading icon and the given message.
            mLoadingDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false)
        }
        mLoadingDialog?.run { show() }
    }

    /**
     * Depth-first search that returns the first TextView in child order, or null if there is none.
     */
    private fun getTextView(view: View?): TextView? {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                view.getChildAt(i)?.let {
                    getTextView(it)?.also { textView ->
                        return textView
                    }
                }
            }
        } else if (view is TextView) {
            return view
        }
        return null
    }

    /**
     * Dismisses the dialog and clears the reference; does nothing when no dialog is held.
     */
    open fun hideLoadingDialog() {
        mLoadingDialog?.run {
            dismiss()
            mLoadingDialog = null
        }
    }
}
