/*
 * Holds the app-wide skin type (auto, light or dark), saves it through QSSkinSP, and turns it into
 * a skin index that is pushed to the QMUI manager of every cached skin config. install must run
 * first: until then getSkinManager returns null, the dark checks return false and configuration
 * changes are ignored. Configs are created by reflection on first request and cached per class.
 * Under the auto type the index follows the system night mode, read again on install,
 * onConfigurationChanged and changeSkinType.
 */
package com.open.qskit.skin

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.ui.QSBaseActivity
import com.qmuiteam.qmui.skin.QMUISkinManager

///下次升级版本号，可以将该皮肤切换到自动
object QSSkinManager {

    const val SKIN_TYPE_AUTO = 0
    const val SKIN_TYPE_LIGHT = 1
    const val SKIN_TYPE_DARK = 2

    /**
     * Indices are the keys QSBaseSkinConfig registers its styles under. Types decide which index
     * is chosen.
     */
    const val SKIN_INDEX_LIGHT = 1
    const val SKIN_INDEX_DARK = 2

    /**
     * Set only by install. It gates getSkinManager, onConfigurationChanged and the dark checks.
     */
    private var openSkin: Boolean = false
    //SKIN_TYPE_AUTO、SKIN_TYPE_LIGHT、SKIN_TYPE_DARK
    private var currentSkinType: Int = 0
    //SKIN_INDEX_LIGHT、SKIN_INDEX_DARK
    private var currentSkinIndex = SKIN_INDEX_LIGHT

    ///皮肤改变
    var onActivitySkinChanged: ((topActivity: Activity, oldSkinType: Int, newSkinType: Int) -> Unit)? =null

    fun install(defaultSkinType: Int = SKIN_TYPE_AUTO, version: Int = 0){
        openSkin = true
        val oldSkinType = QSSkinSP.getSkin()
        currentSkinType = oldSkinType
        // SPUtils.getInt returns -1 for a missing key, so a first launch resets to the default, as
        // does a version change. For example, stored type 1 with install(version = 1) and stored
        // version 0 saves version 1 and the default type 0.
        if (oldSkinType < SKIN_TYPE_AUTO || QSSkinSP.getVersion() != version ){
            QSSkinSP.setVersion(version)
            QSSkinSP.setSkin(defaultSkinType)
            currentSkinType = defaultSkinType
        }

        changeSkinIndex()
    }

    /**
     * Only changes the index under the auto type; light and dark map to the same index again.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        if (!openSkin){
            return
        }

        changeSkinIndex()
    }

    private fun changeSkinIndex(){
        // A type outside 0..2 matches no branch, so the old index stays but is still applied
        // below.
        when (currentSkinType){
            SKIN_TYPE_AUTO ->{
                currentSkinIndex = if (isSystemDarkMode()) SKIN_INDEX_DARK else SKIN_INDEX_LIGHT
            }
            SKIN_TYPE_LIGHT ->{
                currentSkinIndex = SKIN_INDEX_LIGHT
            }
            SKIN_TYPE_DARK ->{
                currentSkinIndex = SKIN_INDEX_DARK
            }
        }

        // Only configs already cached are updated; configs created later pick up the index in
        // their lazy skinManager.
        for (entry in skinConfig) {
            entry.value.skinManager.changeSkin(currentSkinIndex)
        }
    }

    fun isSystemDarkMode(): Boolean {
        return isSystemDarkMode(Utils.getApp().resources.configuration.uiMode)
    }

    /**
     * 通过判断 uiMode 来决定是不是夜间模式而不是 Configuration.UI_MODE_NIGHT_YES，
     * 是因为 uiMode 是 int 值，通过与操作才能更准确地判断，而后者只有两个值，直接相等就可以了。
     */
    private fun isSystemDarkMode(uiMode: Int): Boolean {
        // For example, uiMode 0x21 (night-yes 0x20 plus normal type 0x01) ANDed with the mask 0x30
        // gives 0x20, so the result is true.
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Filled by getSkinManager: one config instance, and so one QMUI manager, per config class.
     */
    private val skinConfig= mutableMapOf<Class<out QSBaseSkinConfig>, QSBaseSkinConfig>()

    fun getCommonSkinManager(): QMUISkinManager? {
        return getSkinManager(QSCommonSkinConfig::class.java)
    }

    /**
     * Returns null unless the context resolves to a QSBaseActivity, whose getSkinConfigCls picks
     * the config class.
     */
    fun getSkinManager(context: Context): QMUISkinManager?{
        val activity = ActivityUtils.getActivityByContext(context)
        if (activity is QSBaseActivity) {
            return getSkinManager(activity.getSkinConfigCls())
        }
        return null
    }

    fun getSkinManager(configCls: Class<out QSBaseSkinConfig>?): QMUISkinManager?{
        if (!openSkin){
            return null
        }
        if (configCls == null){
            return null
        }

        var config = skinConfig[configCls]
        if (config == null){
            try {
                // newInstance needs a public no-argument constructor. On failure nothing is
                // cached, null is returned, and the next call tries again.
                config = configCls.newInstance()
                skinConfig[configCls] = config
            }catch (e: Exception){
                LogUtils.e("SkinConfig创建失败: $configCls")
            }
        }
        return config?.skinManager
    }

    ///changeSkin
    fun changeSkinType(skinType :Int ){
        // The same type returns early, so nothing is saved or applied again. Unlike the getters,
        // this does not check openSkin.
        if (currentSkinType == skinType){
            return
        }

        //SKIN_TYPE_AUTO、SKIN_TYPE_LIGHT、SKIN_TYPE_DARK
        QSSkinSP.setSkin(skinType)
        currentSkinType = skinType
        changeSkinIndex()
    }

    fun currentSkinType() = currentSkinType
    fun currentSkinIndex() = currentSkinIndex
    /**
     * Reads only the global index and ignores any activity's always-dark flag.
     */
    fun isAppDarkSkin(): Boolean{
        if (!openSkin){//关闭皮肤
            return false
        }
        return currentSkinIndex == SKIN_INDEX_DARK
    }

    @Deprecated("del")
    fun isDarkSkin(): Boolean{
        val context = ActivityUtils.getTopActivity()
        if (context != null) {
            return isDarkSkin(context)
        }
        return false
    }

    ///context判断是否暗黑模式
    fun isDarkSkin(context: Context): Boolean {
        if (!openSkin){//关闭皮肤
            return false
        }
        // An Application context has no activity, so the top activity is used instead.
        val activity = context as? Activity ?: ActivityUtils.getTopActivity()
        //ActivityUtils.getActivityByContext(context)如果Application context无法获取到Activity，需要用ActivityUtils.getTopActivity()
        if (activity is QSBaseActivity) {
            // The returns inside run leave isDarkSkin itself. True needs a QSBaseActivity with a
            // non-null manager and either always-dark or the dark index.
            activity.getSkinManager()?.run {
                if (activity.isAlwaysDarkSkin()) {
                    return true
                }
                return currentSkinIndex == SKIN_INDEX_DARK
            }
        }
        return false
    }
}
