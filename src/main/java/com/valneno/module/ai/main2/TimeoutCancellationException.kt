package com.valneno.module.ai.main2

import java.util.concurrent.CancellationException

/**
 * 本地超时取消：继承协程视为取消的 CancellationException，按类型与用户停止区分开。
 */
internal class TimeoutCancellationException(message: String? = null) : CancellationException(message)
