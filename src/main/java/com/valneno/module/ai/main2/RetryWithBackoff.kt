/*
 * Only the first two attempts sit inside the loop's catch, and the final call runs outside it.
 * Cancellation, including the local timeout subclass, is rethrown without waiting.
 */
package com.valneno.module.ai.main2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * 失败后按指数退避重试：最多执行 3 次，两次之间依次等待 500ms、1000ms；最后一次的异常原样抛出。
 * 协程取消不重试。
 */
internal suspend fun <T> retryWithBackoff(block: suspend () -> T): T {
    var wait = 500L
    repeat(2) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            delay(wait)
            wait *= 2
        }
    }
    return block()
}
