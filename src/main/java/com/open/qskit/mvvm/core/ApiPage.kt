package com.open.qskit.mvvm.core

/**
 * 分页信息
 * [list] 数据
 * [page] 页数
 * [hasMore] 是否有下一页
 */
interface ApiPage<T> {
  fun list(): List<T>?
  fun page(): Int
  /**
   * Supplied by the implementation, not derived from the size of list.
   */
  fun hasMore(): Boolean
}
