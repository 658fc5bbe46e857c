package com.open.qskit.mvvm.core

/**
 * 服务器返回失败时抛出的异常
 * [code] 服务器返回的错误码
 * [data] 失败响应中携带的数据，可能为空
 */
class ApiResponseException(
    val code: String,
    message: String,
    val data: Any?
) : Exception(message)
