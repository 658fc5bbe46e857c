/*
 * Holds a payment order's status, amounts, tips, links and recharge details. Every field has a
 * default, so an instance can be built even when fields are absent. The companion constants name
 * the status codes and three channel strings.
 */
package com.valneno.consultant.pay.model

/**
 * 状态（0=待处理、1=已处理、2=已关闭、3=已退款）
 * */
data class PayAttributes(
    val status:Int = 0,
    val status_humanize:String? = null,
    val orders_humanize:String? = null,
    val original_price:Float = 0f,//价格
    val price: Double = 0.0,//应支付金额
    val balance:Double = 0.0,//剩余支付金额
    val tips_title: String? = null,
    val tips_content: String? = null,
    val order_link:String? = null,
    val orders_link: String? = null,
    val order_text:String? = null,
    val last_payment_channel: String? = null,
    val can_pay_with_balance:Boolean? = false,//能否用余额支付
    val can_pay_with_part_balance:Boolean? = false,//能否用部份余额支付
    val expired_at_text:String? = null,
    var jump_path:String? = null,//支付成功后的路由
    val recharge_type:String? = null,//充值类型,如，BUDGET_BALANCE_RECHARGE
    val description:String? = null,//充值说明,如，预算余额充值说明

    )
{
    companion object {
        /**
         * Compile-time string constants for the three channel codes.
         */
        const val CHANNEL_ALIPAY = "alipay"
        const val CHANNEL_UNION = "upacp"
        const val CHANNEL_WECHAT = "wx"

        /**
         * Values 0 to 3 match the status list above the class; status defaults to 0, which is
         * STATUS_AWAIT.
         */
        const val STATUS_AWAIT = 0
        const val STATUS_COMPLETE = 1
        const val STATUS_CLOSED = 2
        const val STATUS_REFUND = 3
    }
}
