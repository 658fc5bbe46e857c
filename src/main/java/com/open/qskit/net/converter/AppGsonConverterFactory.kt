/*
 * Wraps Gson's Retrofit converter factory. Request bodies go through unchanged, while each
 * response converter is wrapped so that a parse failure reports the target type and exception to
 * the listener in QSNetwork before the same exception is rethrown, leaving Retrofit's error
 * handling as it was.
 */
package com.open.qskit.net.converter

import com.google.gson.Gson
import com.open.qskit.net.QSNetwork
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson 转换，响应解析失败时先通知 QSNetwork.gsonConverterExceptionListener，再抛出原异常
 */
class AppGsonConverterFactory private constructor(gson: Gson) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(gson: Gson): AppGsonConverterFactory {
            return AppGsonConverterFactory(gson)
        }
    }

    private val factory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null tells Retrofit this factory can't handle the type, so it tries the next
        // factory.
        val converter = factory.responseBodyConverter(type, annotations, retrofit) ?: return null
        return Converter<ResponseBody, Any?> { body ->
            try {
                converter.convert(body)
            } catch (e: Throwable) {
                // The listener is read at each failure, so one set later still covers later
                // responses; with none set the exception is only rethrown.
                QSNetwork.gsonConverterExceptionListener?.onException(type, e)
                throw e
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
