/*
 * Wraps a one-tap phone-number login SDK in a singleton that holds its state across calls.
 * initRichAuth only records the app id, and the SDK is actually initialised on the first
 * checkInitFinish call. checkInitFinish then reports readiness only after init has reported back
 * and no preLogin started in the last 2.5 s. getAuth builds the authorisation page, using a custom
 * content view whose vertical layout hangs off one computed phone-number offset, with light or
 * dark values picked by skin. The carrier and token it yields go to login, which passes them to
 * JDAuthVM; callback wrappers log each SDK event and forward it unchanged.
 */
package com.valneno.module.user.rich

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.valneno.module.common.JDCommonConstants
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserRichActivityBinding
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.user.login.JDAuthVM
import com.open.qskit.QSAppUtil
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.utils.JDLogUtils
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import org.json.JSONObject
import java.util.HashMap
import kotlin.math.abs

/**
 * 一键登录
 */
object JDRichAuthHelper {

    const val TAG = "JDRichAuthHelper"

    /**
     * Set before the SDK call rather than in a callback, so repeated lazyInit calls never start a
     * second init even while the first is still pending.
     */
    private var init = false

    /**
     * Stays null until initRichAuth runs, and lazyInit does nothing while it is null.
     */
    private var appId: String? = null

    /**
     * 初始化是否完成
     */
    internal var initFinish = false

    /**
     * Starts at 0, so the 2.5 s gap in checkInitFinish is already satisfied before the first
     * preLogin.
     */
    private var lastPreLoginTime: Long = 0

    /**
     * Only stores the id; no SDK work happens here, so it is cheap to call early.
     */
    fun initRichAuth(appContext: Context, appId: String) {
        this.appId = appId
    }

    /**
     * If appId is still null it returns without setting init, so a later call can still start
     * initialisation once initRichAuth has run.
     */
    private fun lazyInit() {
        val appId = this.appId ?: return
        if (!init) {
            init = true
            // 初始化SDK
            RichAuth.getInstance()
                .init(Utils.getApp(), appId, object : InitCallback {
                    // Success and failure both mark init as finished, so initFinish means the SDK
                    // answered, not that it succeeded.
                    override fun onInitSuccess() {
                        initFinish = true
                    }

                    override fun onInitFailure(msg: String?) {
                        initFinish = true
                    }

                }, 10000)
            JDLogUtils.d(TAG, "一键认证SDK初始化")
        }
    }

    fun closeOauthPage() {
        RichAuth.getInstance().closeOauthPage()
    }

    /**
     * 检查初始化结果：
     * 初始化完成 and
     * 距上次预登录已超过2.5秒
     */
    fun checkInitFinish(): Boolean {
        // Calling this is what triggers SDK initialisation, so the first call normally returns
        // false while init is in flight.
        lazyInit()
        // abs keeps a backwards clock change from blocking readiness. For example, a preLogin at
        // t=10000 ms makes this false until after t=12500 ms, whatever the preLogin result was.
        if (initFinish && abs(System.currentTimeMillis() - lastPreLoginTime) > 2500) {
            return true
        } else {
            return false
        }
    }

    /**
     * 预登录
     */
    fun preLogin(activity: Activity, preLoginCallback: PreLoginCallback) {
        // Stamped before the SDK call, so checkInitFinish turns false immediately, even if
        // preLogin fails synchronously.
        lastPreLoginTime = System.currentTimeMillis()
        RichAuth.getInstance()
            .preLogin(activity, object : PreLoginCallback {

                override fun onPreLoginSuccess() {
                    JDLogUtils.d(TAG, "一键认证:预登录成功")
                    preLoginCallback.onPreLoginSuccess()
                }

                override fun onPreLoginFailure(msg: String?) {
                    JDLogUtils.d(TAG, "一键认证:预登录失败,$msg")
                    preLoginCallback.onPreLoginFailure(msg)
                }
            })
    }

    /**
     * Builds the custom view shown behind the SDK's own number field, button and privacy bar.
     * offsetY is the same dp value getAuth passes to setNumFieldOffsetY, so the guideline lines up
     * with the phone number.
     */
    private fun getRichContentView(activity: Activity, isDark: Boolean, offsetY: Int): View {
        val binding = JdUserRichActivityBinding.inflate(LayoutInflater.from(activity))
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // 设置间距高度
        binding.guideView.setGuidelineBegin(offsetY.dp2px())
        // 背景颜色
        val bgColor = skin(isDark, lightColor = R.color.jd_skin_background_white_light, darkColor = R.color.jd_skin_background_white_dark)
        binding.root.setBackgroundColor(ColorUtils.getColor(bgColor))
        // 上渐变暖色
        val topGradientSkin: String = skin(isDark, "#B2EDCFCF_#00EDCFCF", "#47EDCFCF_#00EDCFCF")
        binding.gradientLayout.topGradientView.setSkinBackgroundGradient(
            topGradientSkin,
            topGradientSkin
        )
        // 下渐变冷色
        val bottomGradientSkin: String = skin(isDark, "#80D8E2EF_#00D8E2EF", "#33D8E2EF_#00D8E2EF")
        binding.gradientLayout.bottomGradientView.setSkinBackgroundGradient(
            bottomGradientSkin,
            bottomGradientSkin
        )
        // 关闭按钮
        binding.closeView.imageTintList =
            ColorStateList.valueOf(skin(isDark, 0xFF19191A, 0xFFFAFAFA).toInt())
        // Dismisses the authorisation page directly; the caller's TokenCallback gets no event from
        // this button here.
        binding.closeView.onClick {
            RichAuth.getInstance().closeOauthPage()
        }

        // 运营商服务提供商tip
        binding.tipView.text = when (RichAuth.getInstance().getOperatorType(activity)) {
            "1" -> "手机认证服务由中国移动提供"
            "2" -> "手机认证服务由中国联通提供"
            "3" -> "手机认证服务由中国电信提供"
            else -> ""
        }

        // 其它方式登录按钮
        binding.otherLoginView.setTextColor(skin(isDark, 0xFF171D33, 0xFFFAFAFA).toInt())
        // The 0 argument is passed through as is; the SDK then reports the tap through the
        // TokenCallback given to login, forwarded as onOtherLoginWayResult.
        binding.otherLoginView.onClick {
            RichAuth.getInstance().onLoginOtherWayListener(0)
        }

        return binding.root
    }

    /**
     * 手机号认证
     */
    fun getAuth(activity: Activity, tokenCallback: TokenCallback) {
        val configBuilder = UIConfigBuild.Builder()

        // Pixel sizes are turned into dp by dividing by density. With a height of 715 dp, percent
        // is (715-640)/150 = 0.5, adding 35 dp. With a 24 dp status bar, phoneOffsetY is 24+100+35
        // = 159. Heights at or below 640 dp add 0, and heights at or above 790 dp add the full 70.
        val dm = activity.resources.displayMetrics
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        val density = dm.density

        val isDark = QSSkinManager.isAppDarkSkin()

        // 根据屏幕高度计算的偏移比例，最小0，最大1
        val percent = (((screenHeight/density - 640)/150f).coerceAtLeast(0f).coerceAtMost(1f))
        // 手机号在状态栏下方的间距
        val phoneOffsetY = SizeUtils.px2dp(QSAppUtil.statusBarHeight.toFloat()) + 100 + (70 * percent).toInt()

        // 设置自定义的xml布局文件
        configBuilder.setAuthContentView(getRichContentView(activity, isDark, phoneOffsetY))
        // 是否展示状态栏
        configBuilder.setStatusBar(Color.TRANSPARENT, !isDark)
        // 是否自适应系统的 WindowInsets
        configBuilder.setFitsSystemWindows(false)


        /**
         * 号码栏设置
         */
        // 设置号码栏字体颜色
        configBuilder.setNumberColor(skin(isDark, 0xFF19191A, 0xFFFAFAFA).toInt())
        // 设置号码栏字号大小dp
        configBuilder.setNumberSize(24, true)
        // 设置号码栏距离顶部的dp距离
        configBuilder.setNumFieldOffsetY(phoneOffsetY)


        /**
         * 登录按钮设置
         */
        // 存放登录按钮背景的drawable文件，可用于设置登录按钮样式，如圆角等。
        // 判断当前UI模式
        val logoDrawableRes: Int = skin(isDark, R.drawable.jd_user_rich_login_btn_bg_light, R.drawable.jd_user_rich_login_btn_bg_dark)
        // Every vertical position below is phoneOffsetY plus a fixed dp step: the button at +84
        // and the privacy bar at +212, so changing one offset moves the whole stack. The button
        // width is the screen width in dp minus 48, which equals the 24 dp left and right margins;
        // a 360 dp screen gives 312.
        configBuilder.setLoginBtnBg(logoDrawableRes)
        // 设置登录按钮文字字符串
        configBuilder.setLoginBtnText("本机号码一键登录")
        // 用于设置按钮字体的size值
        configBuilder.setLoginBtnTextSize(16)
        // 设置按钮上字体是否加粗
        configBuilder.setLoginBtnTextBold(true)
        // 登录按钮宽度
        configBuilder.setLoginBtnWidth((screenWidth / density - 48).toInt())
        // 登录按钮高度
        configBuilder.setLoginBtnHight(44)
        // 登录按钮文字颜色
        configBuilder.setLoginBtnTextColor(skin(isDark, 0xFFF5F6FA, 0xFF171D33).toInt())
        // 登录按钮距离顶部的dp距离
        configBuilder.setLogBtnOffsetY(phoneOffsetY + 84)
        // 登录按钮距离左侧的dp距离
        configBuilder.setLogBtnMarginLeft(24)
        // 登录按钮距离右侧的dp距离
        configBuilder.setLogBtnMarginRight(24)


        /**
         * 协议栏设置
         */
        configBuilder.setProtocolSelected(false)
        // Both protocol entries point to the same serviceAndPrivacyUrl, so tapping either opens
        // one page.
        configBuilder.setCheckTipText("请勾选同意服务条款")
        configBuilder.setProtocol("简单心理用户协议、隐私政策", JDCommonConstants.serviceAndPrivacyUrl())
        configBuilder.setSecondProtocol("腾讯sdk", JDCommonConstants.serviceAndPrivacyUrl())
        // 协议框文本描述
        configBuilder.setPrivacyContentText("阅读\$\$运营商条款\$\$简单心理用户协议、隐私政策并同意授权简单心理进行本机号码登录")
        // 是否加书名号
        configBuilder.setPrivacyBookSymbol(true)
        // 是否启用协议动画
        configBuilder.setPrivacyAnimationBoolean(true)
        // 设置协议栏文字的颜色
        configBuilder.setPrivacyColor(
            0xFF108EE9.toInt(),
            skin(isDark, 0xFF808080, 0xFF999999).toInt(),
        )
        // 协议栏距离左侧的dp距离
        configBuilder.setPrivacyMarginLeft(24)
        // 协议栏距离右侧的dp距离
        configBuilder.setPrivacyMarginRight(24)
        // 协议栏距离顶部的dp距离
        configBuilder.setPrivacyOffsetY(phoneOffsetY + 212)
        // 设置协议栏字体的size值
        configBuilder.setPrivacyTextSize(12)
        // 设置文字是否居中
        configBuilder.setIsGravityCenter(false)
        // 设置隐私栏CheckBox的位置
        configBuilder.setCheckBoxLocation(0)
        // 隐私一栏 CheckBox的宽
        configBuilder.setCheckBoxImageWidth(15)
        // 隐私一栏 CheckBox的高
        configBuilder.setCheckBoxImageheight(15)

        /**
         * 标题栏设置
         */
        // 协议页的导航栏背景色
        configBuilder.setPrivacyNavBgColor(0xFFFFFFFF.toInt())
        // 协议页的导航栏文字颜色
        configBuilder.setPrivacyNavTextColor(0xFF19191A.toInt())
        // 协议页的导航栏文字大小
        configBuilder.setPrivacyNavTextSize(17)
        // 条款页面头部自定义xml布局文件
        configBuilder.setPrivacyNavReturnBackClauseLayoutResID(R.layout.jd_user_rich_view_privacy_title)
        // 设置打开授权页页面转场动画
        configBuilder.setAuthPageActIn("qs_activity_modal_open_enter", "qs_activity_modal_open_exit")
        // 设置关闭授权页页面转场动画
        configBuilder.setAuthPageActOut("qs_activity_modal_close_enter", "qs_activity_modal_close_exit")
        // 是否开启授权页页面默认的自动关闭功能
        configBuilder.setAutoClosAuthPage(false)
        // APP支持的语言类型
        configBuilder.setAppLanguageType(0)

        // The builder is used once per getAuth call, so each page reflects the current skin and
        // screen size.
        val configs = configBuilder.build()
        // 调用授权运行
        try {
            // An exception thrown synchronously by login is printed and then reported to
            // tokenCallback as a failure.
            RichAuth.getInstance().login(activity, object : TokenCallback {
                // Each override only logs and forwards to the caller's callback, so all decisions,
                // including closing the page, stay with the caller.
                override fun onTokenSuccessResult(token: String?, carrier: String?) {
                    JDLogUtils.d(TAG, "一键认证:获取token成功，carrier=$carrier")
                    tokenCallback.onTokenSuccessResult(token, carrier)
                }

                override fun onTokenFailureResult(msg: String?) {
                    JDLogUtils.d(TAG, "一键认证:获取token失败，$msg")
                    tokenCallback.onTokenFailureResult(msg)
                }

                override fun onOtherLoginWayResult() {
                    JDLogUtils.d(TAG, "一键认证:点击了其他登录方式")
                    tokenCallback.onOtherLoginWayResult();
                }

                override fun onBackPressedListener() {
                    JDLogUtils.d(TAG, "一键认证:点击了返回")
                    tokenCallback.onBackPressedListener()
                }

                override fun onCheckboxChecked(context: Context?, jsonObject: JSONObject?) {
                    JDLogUtils.d(TAG, "一键认证:协议勾选 $jsonObject")
                    tokenCallback.onCheckboxChecked(context, jsonObject)
                }

                override fun onLoginClickStart(context: Context?, jsonObject: JSONObject?) {
                    JDLogUtils.d(TAG, "一键认证:点击了登录-开始 $jsonObject")
                    tokenCallback.onLoginClickStart(context, jsonObject)
                }

                override fun onLoginClickComplete(context: Context?, jsonObject: JSONObject?) {
                    JDLogUtils.d(TAG, "一键认证:点击了登录-完成 $jsonObject")
                    tokenCallback.onLoginClickComplete(context, jsonObject)
                }

            }, configs)
        } catch (e: Exception) {
            e.printStackTrace()
            tokenCallback.onTokenFailureResult(e.message)
        }
    }

    /**
     * Rejects a null or empty carrier or token before any network work, reporting a
     * RuntimeException through onFailure instead of calling JDAuthVM.
     */
    fun login(carrier: String?, token: String?, utmMap: HashMap<String, String>?, onSuccess: (AuthInfo) -> Unit, onFailure: (Throwable) -> Unit) {
        if (carrier.isNullOrEmpty() || token.isNullOrEmpty()) {
            onFailure.invoke(RuntimeException("carrier and token is must be not null or empty"))
        } else {
            // A new JDAuthVM is created on every call, so no view-model state carries over between
            // logins.
            JDAuthVM().loginByRichAuth(carrier, token, utmMap, onSuccess, onFailure)
        }
    }

    /**
     * Picks darkColor when isDark is true, otherwise lightColor. It is generic so colour
     * resources, drawable ids, gradient strings and ARGB literals can share it. The Long hex
     * literals are narrowed with toInt to a packed ARGB Int.
     */
    private fun <T> skin(
        isDark: Boolean,
        lightColor: T,
        darkColor: T,
    ): T {
        return if (isDark) {
            darkColor
        } else {
            lightColor
        }
    }

}
