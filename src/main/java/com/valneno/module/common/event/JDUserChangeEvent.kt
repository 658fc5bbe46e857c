package com.valneno.module.common.event

import com.open.qskit.rxBus.QSBaseRxEvent

/*
* 用户信息改变
* */
class JDUserChangeEvent(val userInfo: UserInfo?, eventClass: Class<Any>? = null): QSBaseRxEvent(eventClass)
