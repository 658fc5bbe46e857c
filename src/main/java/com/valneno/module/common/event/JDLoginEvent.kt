/*
 * An Rx bus event holding the nullable UserInfo for a login.
 */
package com.valneno.module.common.event

import com.open.qskit.rxBus.QSBaseRxEvent

class JDLoginEvent(val userInfo: UserInfo?, eventClass: Class<Any>? = null): QSBaseRxEvent(eventClass)
