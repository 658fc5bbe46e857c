/*
 * Shows a recharge order's payment screen. The screen loads the order detail and payment channels,
 * lets the user apply account balance and pick a channel, then submits payment through the view
 * model. A charge returned by the server goes to Pingpp, whose result arrives in onActivityResult;
 * on success the order status is polled for up to five seconds before onPaySuccess leaves for a
 * web page or hides the pay panel. Every step reads the order attributes held in vm.detail, and
 * the companion start checks the order status before this activity is opened.
 */
package com.valneno.consultant.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdOldRechargesPayActivityBinding
import com.valneno.consultant.pay.model.PayStatusData
import com.valneno.module.common.web.JDWebActivity
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.router.QSRouterRequest
import com.open.qskit.utils.QSToastUtil
import com.pingplusplus.android.Pingpp
import java.text.DecimalFormat

/**
 * 充值支付页面
 */
class JDOldRechargesPayActivity : JDBaseActivity() {

    private val binding by lazyCreateBinding(JdOldRechargesPayActivityBinding::class.java)

    /**
     * The id is read from the launching intent only once, on first access, so it must be present
     * in the intent extras before any request runs.
     */
    private val vm: JDOldRechargesPayVM by lazy {
        JDOldRechargesPayVM().also {
            it.rechargesId = intent.getStringExtra(KEY_ID)
        }
    }

    private val payChannelAdapter: JDOldRechargesPayChannelAdapter by lazy {
        JDOldRechargesPayChannelAdapter()
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        binding.payList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.payList.adapter = payChannelAdapter

        // Gives single-choice behaviour: the clicked row becomes selected and every other row is
        // cleared. Clicks are ignored while the adapter is disabled because balance covers the
        // whole price.
        payChannelAdapter.setOnItemClickListener { _, _, position ->
            if (payChannelAdapter.enable) {
                payChannelAdapter.data.forEachIndexed { index, payment ->
                    payment.isSelect = index == position
                }
                payChannelAdapter.notifyDataSetChanged()
            }
        }

        binding.payBalance.visibility = View.GONE
        // Toggles balance use and recomputes the amount due as price minus balance, clamped at
        // zero. For example, price 30 and balance 10 gives 20, while price 30 and balance 50 gives
        // 0. The tap does nothing until the order detail has loaded.
        binding.payBalance.onClick {
            val attributes = vm.detail?.attributes ?: return@onClick
            val isSelect = binding.payBalanceCheck.isSelected.not()
            binding.payBalanceCheck.isSelected = isSelect
            binding.payBalanceCheck.setTextColor(if (isSelect) Color.parseColor("#969CB2") else Color.parseColor("#F2F3F7"))
            var amount = attributes.price - if (isSelect) attributes.balance else 0.0
            if (amount < 0) {
                amount = 0.0
            }
            payChannelAdapter.enable = amount > 0
            payChannelAdapter.notifyDataSetChanged()
            binding.payEnter.text = getString(R.string.pay_enter, DecimalFormat("#.##").format(amount))
        }
        binding.payEnter.onClick {
            pay()
        }

        binding.payTipsTitle.visibility = View.GONE
        binding.payTipsContent.visibility = View.GONE

        // Opens the order link as a web page and closes this screen; nothing happens if the detail
        // or the link is missing.
        binding.paySuccessEnter.onClick {
            val attributes = vm.detail?.attributes ?: return@onClick
            val url = attributes.order_link ?: return@onClick
            JDWebActivity.start(this, JDNetwork.getWebURL(url))
            finish()
        }

        // Tapping the status view retries the load after a failure.
        binding.statusView.onClick {
            requestPayInfo()
        }
        requestPayInfo()
    }

    /**
     * Fills the screen only for an order whose status is 0; missing data or any other status sends
     * the user to the web page "recharges/<id>" and closes this activity.
     */
    private fun requestPayInfo() {
        binding.statusView.showLoading()
        vm.detailAndPayChannel { success, data, error ->
            if (success) {
                binding.statusView.hideLoading()
                val attributes = data?.attributes
                if (data == null || attributes == null || attributes.status != 0) {
                    JDWebActivity.start(this, JDNetwork.getWebURL("recharges" + "/" + vm.rechargesId))
                    finish()
                    return@detailAndPayChannel
                }
                binding.payHint.text = attributes.expired_at_text
                binding.payHint.visibility = if (attributes.expired_at_text.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.payValue.text = attributes.price.toString()
                binding.payBalanceValue.text = getString(R.string.pay_balance, attributes.balance.toString())
                binding.payBalance.visibility = if (attributes.can_pay_with_balance == true || attributes.can_pay_with_part_balance == true) View.VISIBLE else View.GONE
                binding.payEnter.text = getString(R.string.pay_enter, DecimalFormat("#.##").format(attributes.price))
                // Each reload resets the balance toggle to unchecked and re-enables channels, so
                // the button's full-price amount matches the toggle state.
                binding.payBalanceCheck.isSelected = false
                binding.payBalanceCheck.setTextColor(Color.parseColor("#F2F3F7"))
                payChannelAdapter.enable = true
                if (attributes.tips_content.isNullOrEmpty().not()) {
                    binding.payTipsTitle.visibility = View.VISIBLE
                    binding.payTipsContent.visibility = View.VISIBLE
                    if (attributes.tips_title.isNullOrEmpty().not()) {
                        binding.payTipsTitle.text = attributes.tips_title
                    } else {
                        binding.payTipsTitle.text = getString(R.string.common_hint)
                    }
                    binding.payTipsContent.text = attributes.tips_content
                } else {
                    binding.payTipsTitle.visibility = View.GONE
                    binding.payTipsContent.visibility = View.GONE
                }
                if (attributes.order_text.isNullOrEmpty()?.not() == true) {
                    binding.paySuccessEnter.text = attributes.order_text
                }
                // Preselects the first channel whose status is "1", falling back to the first
                // channel in the list when none qualifies.
                var select = false
                data.payChannelData?.paymentList?.forEach {
                    if (it.status == "1" && select == false) {
                        select = true
                        it.isSelect = true
                    }
                }
                if (select == false) {
                    data.payChannelData?.paymentList?.firstOrNull()?.isSelect = true
                }
                payChannelAdapter.setNewData(data.payChannelData?.paymentList)
            } else {
                binding.statusView.showFail()
                QSToastUtil.show(error?.message)
            }
        }
    }

    /**
     * Recomputes the amount from price and the toggle state with the same clamp used by the
     * balance click. The amount is not parsed from the button text.
     */
    private fun pay() {
        val attributes = vm.detail?.attributes ?: return
        val isSelect = binding.payBalanceCheck.isSelected
        var amount = attributes.price - if (isSelect) attributes.balance else 0.0
        if (amount < 0) {
            amount = 0.0
        }

        val selectPayChannel = payChannelAdapter.data.find { it.isSelect }
        // A channel is required only when some amount is left after balance.
        if (amount > 0 && selectPayChannel == null) {
            QSToastUtil.show("请选择支付方式")
            return
        }
        // Picks the payment method. Balance checked with nothing left gives "pay_with_balance",
        // balance checked with an amount left gives "pay_with_part_balance", and an unchecked
        // balance gives "pay".
        val method: String = when {
            isSelect -> {
                if (amount == 0.0) {
                    "pay_with_balance"
                } else {
                    "pay_with_part_balance"
                }
            }
            else -> {
                "pay"
            }
        }
        // When balance covers everything, an empty channel string is sent.
        val payForChannel = if (amount == 0.0) {
            ""
        } else {
            selectPayChannel?.payForChannel
        }
        showLoadingDialog()
        vm.pay(method, payForChannel) { success, response, error ->
            hideLoadingDialog()
            if (success) {
                // A server error is shown to the user; code 100 also reloads the order so the
                // screen reflects its current state.
                if (response?.errors != null) {
                    QSToastUtil.show(response.errors?.detail)
                    if (response.errors.code == 100) {
                        requestPayInfo()
                    }
                } else {
                    val data = response?.data
                    if (data == null) {
                        onPaySuccess()
                        return@pay
                    }
                    // A null or empty ("{}") payload means nothing is charged externally, so the
                    // flow goes straight to success. Otherwise the JSON is handed to Pingpp, which
                    // reports back through onActivityResult.
                    val jsonPayment = GsonUtils.toJson(data)
                    if (jsonPayment == "{}") {
                        onPaySuccess()
                        return@pay
                    }
                    Pingpp.DEBUG = false
                    Pingpp.createPayment(this, jsonPayment)
                }
            } else {
                QSToastUtil.show(error?.message)
            }
        }
    }

    /**
     * Handles only Pingpp's request code when extras are present. "success" starts status polling,
     * and other outcomes show a message. A non-OK result code or an empty pay_result opens the
     * order link, or "orders" when there is none, and closes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && data?.extras != null) {
            val extras = data.extras!!
            val result = extras.getString("pay_result")
            if (resultCode == Activity.RESULT_OK && TextUtils.isEmpty(result).not()) {
                when (result) {
                    "success" -> {
                        paying()
                    }
                    "fail" -> {
                        hideLoadingDialog()
                        QSToastUtil.show(R.string.pay_fail)
                    }
                    "cancel" -> {
                        hideLoadingDialog()
                        QSToastUtil.show(R.string.pay_cancel)
                    }
                    else -> {
                        hideLoadingDialog()
                        val errorMsg = extras.getString("error_msg")
                        QSToastUtil.show(errorMsg)
                    }
                }
            } else {
                hideLoadingDialog()
                QSToastUtil.show(R.string.pay_fail)
                val orderUrl = vm.detail?.attributes?.order_link
                JDWebActivity.start(this, JDNetwork.getWebURL(if (orderUrl.isNullOrEmpty()) "orders" else orderUrl))
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Polling start time, set when paying reports back and measured by queryOrderStatus against
     * its five-second window.
     */
    var statusTime = 0L

    private fun paying() {
        vm.paying {
            statusTime = System.currentTimeMillis()
            queryOrderStatus()
        }
    }

    /**
     * Re-issues the status request as soon as each response arrives, with no delay, until the
     * server reports status true or 5000 ms have passed since statusTime. After that window the
     * payment is treated as successful anyway. A returned url replaces jump_path so onPaySuccess
     * goes there. A failed request shows its message and stops polling.
     */
    private fun queryOrderStatus() {
        vm.status { success, response, error ->
            if (success) {
                if (response == null || response.data == null || (response.data as? PayStatusData)?.status != true) {
                    if ((System.currentTimeMillis() - statusTime) >= 5 * 1000) {
                        onPaySuccess()
                    } else {
                        queryOrderStatus()
                    }
                } else {
                    val url = (response.data as? PayStatusData)?.url
                    if (url.isNullOrEmpty().not()) {
                        vm.detail?.attributes?.jump_path = url
                    }
                    onPaySuccess()
                }
            } else {
                QSToastUtil.show(error?.message)
            }
        }
    }

    /**
     * With a jump path, opens it as a web page and finishes. Without one, fades the pay container
     * over 200 ms and then removes it from layout after the same 200 ms delay.
     */
    private fun onPaySuccess() {
        hideLoadingDialog()
        val jumpPath = vm.detail?.attributes?.jump_path
        if (!jumpPath.isNullOrEmpty()) {
            JDWebActivity.start(this, JDNetwork.getWebURL(jumpPath))
            finish()
        } else {
            binding.payContainer.animate().alpha(0f).setDuration(200).start()
            binding.payContainer.postDelayed({
                binding.payContainer.visibility = View.GONE
            }, 200)
        }
    }

    companion object {

        private const val KEY_ID = "rechargesId"

        /**
         * Router entry point. It acts only when the context is a JDBaseActivity and the bundle
         * holds a non-empty id. The detail is fetched first; status 0 opens this activity, and any
         * other status or no data opens the request's URI as a web page.
         */
        fun start(request: QSRouterRequest) {
            val context = request.context
            val url = JDNetwork.getWebURL(request.uri.toString())
            if (context is JDBaseActivity) {
                val id = request.bundle.getString(KEY_ID)
                if (id.isNullOrEmpty().not()) {
                    val vm = JDOldRechargesPayVM()
                    vm.rechargesId = id
                    context.showLoadingDialog()
                    vm.detail { success, data, error ->
                        context.hideLoadingDialog()
                        if (success) {
                            if (data == null || data.attributes?.status != 0) {
                                JDWebActivity.start(context, url)
                            } else {
                                innerStart(context, id)
                            }
                        } else {
                            QSToastUtil.show(error?.message)
                        }
                    }
                }
            }
        }

        /**
         * Opens this activity with the id as an extra; an empty id does nothing.
         */
        private fun innerStart(context: Context, id: String?) {
            if (id.isNullOrEmpty().not()) {
                var intent = Intent(context, JDOldRechargesPayActivity::class.java)
                intent.putExtra(KEY_ID, id)
                context.show(intent)
            }
        }
    }
}
