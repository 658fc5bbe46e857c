/*
 * Wraps a CoroutineScope so async blocks can be paired with UiLiveData targets. liveDeferred
 * records each pair. The internal methods later await every pair and push each result into its
 * UiLiveData in the order the pairs were registered.
 */
package com.open.qskit.mvvm.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * CoroutineScope 包装器
 * */
class CoroutineScopeWrapper(
  private val coroutineScope: CoroutineScope
) {

  /**
   * The list is created on the first liveDeferred call, so null means no pairs were registered.
   */
  private var liveList: MutableList<Pair<Deferred<Any?>, UiLiveData<*>>>? = null

  fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> = coroutineScope.async(block = block)

  fun <T> live(liveData: UiLiveData<T>, block: suspend CoroutineScope.() -> T) {
    liveDeferred(liveData, block)
  }

  /** 启动 block 并记录 Deferred 与 liveData 的对应关系，稍后统一写入结果 */
  fun <T> liveDeferred(liveData: UiLiveData<T>, block: suspend CoroutineScope.() -> T): Deferred<T> {
    val deferred = coroutineScope.async(block = block)
    if (liveList == null) {
      liveList = mutableListOf()
    }
    @Suppress("UNCHECKED_CAST")
    liveList!!.add(deferred as Deferred<Any?> to liveData)
    return deferred
  }

  internal fun isNeedHandleLiveData() = !liveList.isNullOrEmpty()

  internal suspend fun awaitAllLiveDataDeferred() {
    liveList ?: return
    // await() rethrows a failed block's exception, which ends the loop before the later pairs.
    liveList!!.forEach { it.first.await() }
  }

  internal suspend fun setLiveDataValue() {
    liveList ?: return
    liveList!!.forEach { (deferred, liveData) ->
      @Suppress("UNCHECKED_CAST")
      liveData as UiLiveData<Any?>
      // The cast holds because liveDeferred stored each pair with a matching T.
      liveData.setValue(deferred.await())
    }
  }
}
