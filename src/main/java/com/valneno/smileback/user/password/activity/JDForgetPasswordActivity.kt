/*
 * Hosts a pager of account pages for resetting or setting a password. The two companion start
 * overloads pack the account, an area code, an optional type and a UTM map into the Intent, and
 * onViewCreated reads them back under the same keys. The UTM map is passed through
 * QSTracker.replaceUtmMap and split into ten values that are handed to the adapter. Whether a type
 * extra is present picks the mode: one fixed page with a title, or swipeable tabs. The back press
 * logs click events, and the overrides at the end give fixed tracking page details.
 */
package com.valneno.smileback.user.password.activity

import android.content.Intent
import android.view.View
import com.valneno.module.user.databinding.JdUserActivityForgetPasswordBinding
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.password.adapter.JDForgetPasswordAdapter
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import java.util.HashMap

class JDForgetPasswordActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2 {

    private val binding: JdUserActivityForgetPasswordBinding by lazyCreateBinding()
    private var mAccount: String? = null
    private var mAreaCode: AreaCode? = null
    private var mAdapter: JDForgetPasswordAdapter? = null
    private var openType: String? = null
    private var openAreaCode: String? = null
    private var utmMap: Map<String, String>? = null

    override fun getSkinConfigCls(): Class<QSCommonSkinConfig> {
        return QSCommonSkinConfig::class.java
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        this.setTitle("")
        mAccount = intent.getStringExtra(EXTRA_ACCOUNT)
        // Nullable hard cast: a missing extra gives null, but an extra of another type would
        // throw.
        mAreaCode = intent.getSerializableExtra(EXTRA_AREA_CODE) as AreaCode?
        openType = intent.getStringExtra(EXTRA_SET_TYPE)
        openAreaCode = intent.getStringExtra(EXTRA_AREA_CODE_SET)
        // Safe cast: anything that is not a Map becomes null before replaceUtmMap runs.
        utmMap = intent.getSerializableExtra(INTENT_EXTRA_UTM_MAP) as? Map<String, String>
        utmMap = QSTracker.replaceUtmMap(utmMap)

        // Each value is null when the map is null or the key is absent. They go to the adapter by
        // position, so their order must match its constructor.
        val utm_source: String? = utmMap?.get("utm_source")
        val utm_medium: String? = utmMap?.get("utm_medium")
        val utm_campaign: String? = utmMap?.get("utm_campaign")
        val utm_content: String? = utmMap?.get("utm_content")
        val utm_term: String? = utmMap?.get("utm_term")
        val jdxl_utm_source: String? = utmMap?.get("jdxl_utm_source")
        val jdxl_utm_medium: String? = utmMap?.get("jdxl_utm_medium")
        val jdxl_utm_campaign: String? = utmMap?.get("jdxl_utm_campaign")
        val jdxl_utm_content: String? = utmMap?.get("jdxl_utm_content")
        val jdxl_utm_term: String? = utmMap?.get("jdxl_utm_term")

        binding.accountTypeView.setupWithViewPager(binding.viewPager)

        // In set mode the area code is the plain string extra. Otherwise it is AreaCode.code,
        // which is null when no AreaCode was passed.
        mAdapter = if (openType != null) {
            JDForgetPasswordAdapter(this, mAccount, openAreaCode, openType,
                utm_source, utm_medium, utm_campaign, utm_content, utm_term,
                jdxl_utm_source, jdxl_utm_medium, jdxl_utm_campaign, jdxl_utm_content, jdxl_utm_term)
        } else {
            JDForgetPasswordAdapter(this, mAccount, mAreaCode?.code, openType,
                utm_source, utm_medium, utm_campaign, utm_content, utm_term,
                jdxl_utm_source, jdxl_utm_medium, jdxl_utm_campaign, jdxl_utm_content, jdxl_utm_term)
        }
        binding.viewPager.adapter = mAdapter

        // Example: start(activity, "x", "86", null) carries no type, so it falls to the else
        // branch. With no AreaCode object, that branch opens page 1.
        if (openType != null) {
            binding.titleView.visibility = View.VISIBLE
            binding.accountTypeView.visibility = View.GONE
            // Swiping is switched off, so page 0 is the only page the user can reach in this mode.
            binding.viewPager.isUserInputEnabled = false
            binding.viewPager.currentItem = 0
        } else {
            binding.titleView.visibility = View.GONE
            binding.accountTypeView.visibility = View.VISIBLE
            binding.accountTypeView.setForgetPasswordUI()
            binding.viewPager.isUserInputEnabled = true
            // An AreaCode object opens page 0, and its absence opens page 1.
            if(mAreaCode == null) {
                binding.viewPager.currentItem = 1
            } else {
                binding.viewPager.currentItem = 0
            }
        }

        binding.topBarView.addLeftBackImageButton().onClick {
            doOnBackPressed()
        }

        // A tap on the root view that no child handles hides the soft keyboard.
        binding.root.onClick {
            dismissKeyboard()
        }
    }

    override fun doOnBackPressed() {
        // Both trackers record "back_button" before super runs. This keeps the events logged even
        // when super closes the screen.
        QSTrackerClick(this, "返回")
                .track("back_button")
        QSTrackerSensorsClick.trackButtonClick(this, "back_button")
        super.doOnBackPressed()
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    /**
     * These keys are shared by the start methods and onViewCreated. Renaming one means changing
     * both sides.
     */
    companion object {
        private const val EXTRA_ACCOUNT = "account"
        private const val EXTRA_AREA_CODE = "areaCode"
        private const val EXTRA_AREA_CODE_SET = "setAreaCode"
        private const val EXTRA_SET_TYPE = "setPwdType"
        private const val INTENT_EXTRA_UTM_MAP = "utm_map"

        /**
         * 忘记密码
         */
        fun start(activity: JDBaseActivity, account: String?, areaCode: AreaCode?, utmMap: HashMap<String, String>? = null) {
            val intent = Intent(activity, JDForgetPasswordActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT, account)
            // AreaCode is stored through the Serializable putExtra overload, matching the
            // getSerializableExtra read.
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }

        /**
         * 设置密码
         */
        fun start(activity: JDBaseActivity, account: String?, areaCode: String?, type: String?, utmMap: HashMap<String, String>? = null) {
            val intent = Intent(activity, JDForgetPasswordActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_AREA_CODE_SET, areaCode)
            intent.putExtra(EXTRA_SET_TYPE, type)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }
    }

    /**
     * Page id, name, item type and URL are all constants for the tracking interface.
     */
    override fun getTrackPageId(): String {
        return "user_forget_pwd"
    }

    override fun getTrackPageName(): String {
        return "忘记密码"
    }

    override fun getTrackPageItemType(): String {
        return "user"
    }

    override fun getTrackPageUrl(): String {
        return "/user/reset_password"
    }

}
