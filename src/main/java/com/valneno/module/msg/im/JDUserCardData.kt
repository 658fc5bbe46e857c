package com.valneno.module.msg.im

/**
 * Plain holder for a user card. The Int status fields use the codes listed beside them, and any
 * text field may be null.
 */
class JDUserCardData(
    val userId: String?,
    val name: String?,
    val avatar: String?,
    //咨询师认证状态 （0：未签约,1：已签约待认证,2：已签约已认证）
    val settledType: Int,
    //咨询师认证状态 的说明｜ 再签约 ｜ 认证中 ｜ 待注册 ｜已注册
    val settledTypeDesc: String?,
    //企业签约状态 1:已签约
    val enterpriseSettleIn: Int,
    //渠道继承 可多个
    val channelNames: Array<String?>?,
    //咨询师 身份描述 ：[再签约] 待注册[职业身份]
    val identityDesc: String?,
    //在线状态 0：空闲，1：忙碌，2：离线
    val onlineStatus: Int,
    //在线状态说明
    val onlineStatusDesc: String?,
    //手机号
    val phone: String?,
    //邮箱
    val email: String?
)
