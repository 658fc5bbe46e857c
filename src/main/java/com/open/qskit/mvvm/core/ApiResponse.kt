/*
 * Server reply contract that response() checks through success() before use.
 */
package com.open.qskit.mvvm.core

/**
 * 服务器返回结构统一解析接口
 *
 * 具体 ApiResponse 由项目自行定义
 *
 * */
interface ApiResponse<T> {
  fun code(): String
  fun message(): String
  fun success(): Boolean

  fun data(): T
  fun dataOrNull(): T?
}
