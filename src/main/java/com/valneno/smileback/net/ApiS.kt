/*
 * Wraps a Retrofit service in typed suspend helpers for GET, JSON POST, form POST, JSON PUT and
 * DELETE, each sent to a URL the caller supplies. Each reified overload passes T's class to a
 * Class-based overload. That overload drops null-valued map entries where Retrofit would reject
 * them, calls the private ApiService, and gets back a JDResponse whose data is a raw string.
 * convert then turns that string into the requested type with Gson, and the result goes through
 * response before it is returned.
 */
package com.valneno.smileback.net

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.open.qskit.mvvm.core.response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

object ApiS {

    /**
     * Built once, when ApiS is first accessed, and shared by every call.
     */
    private val api = JDNetwork.java().create(ApiService::class.java)

    // String responses are passed through; anything else is parsed from the raw data with Gson.
    private fun <T> JDResponse<String>.convert(cls: Class<T>, typeArgument: Class<*>?): JDResponse<T> {
        // typeArgument supplies the single type parameter that Class alone cannot carry: cls =
        // List::class.java with typeArgument = User::class.java parses as List<User>, while cls =
        // Map::class.java parses as Map<String, User>.
        return when (cls) {
            String::class.java -> this as JDResponse<T>
            else -> createNew(
                when (typeArgument) {
                    // Without a type argument, data is parsed straight into cls, which fits
                    // non-generic classes.
                    null -> GsonUtils.fromJson(data, cls)
                    else -> when (cls) {
                        Map::class.java ->
                            GsonUtils.fromJson<T>(data, TypeToken.getParameterized(cls, String::class.java, typeArgument).type)
                        else -> GsonUtils.fromJson<T>(data, TypeToken.getParameterized(cls, typeArgument).type)
                    }
                }
            )
        }
    }

    /**
     * Because of erasure, T::class.java for a T like List<User> is just List, so the element type
     * must come through typeArgument.
     */
    suspend inline fun <reified T> get(
        url: String,
        query: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> {
        return get(url, T::class.java, query, headers, typeArgument)
    }

    suspend fun <T> get(
        url: String,
        cls: Class<T>,
        query: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> = response(
        api.get(url, query.orEmpty().filter { it.value != null }, headers.orEmpty().filter { it.value != null })
            .convert(cls, typeArgument)
    )

    suspend inline fun <reified T> post(
        url: String,
        body: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> {
        return post(url, T::class.java, body, headers, typeArgument)
    }

    /**
     * Only the headers are filtered here; null-valued body entries are kept and handed to the JSON
     * converter.
     */
    suspend fun <T> post(
        url: String,
        cls: Class<T>,
        body: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> = response(
        api.post(url, body.orEmpty(), headers.orEmpty().filter { it.value != null })
            .convert(cls, typeArgument)
    )

    suspend inline fun <reified T> postForm(
        url: String,
        body: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> {
        return postForm(url, T::class.java, body, headers, typeArgument)
    }

    suspend fun <T> postForm(
        url: String,
        cls: Class<T>,
        body: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> = response(
        api.postForm(url, body.orEmpty().filter { it.value != null }, headers.orEmpty().filter { it.value != null })
            .convert(cls, typeArgument)
    )

    suspend inline fun <reified T> put(
        url: String,
        body: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> {
        return put(url, T::class.java, body, headers, typeArgument)
    }

    suspend fun <T> put(
        url: String,
        cls: Class<T>,
        body: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> = response(
        api.put(url, body.orEmpty(), headers.orEmpty().filter { it.value != null })
            .convert(cls, typeArgument)
    )

    suspend inline fun <reified T> delete(
        url: String,
        query: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> {
        return delete(url, T::class.java, query, headers, typeArgument)
    }

    suspend fun <T> delete(
        url: String,
        cls: Class<T>,
        query: Map<String, Any?>? = null,
        headers: Map<String, String?>? = null,
        typeArgument: Class<*>? = null,
    ): JDResponse<T> = response(
        api.delete(url, query.orEmpty().filter { it.value != null }, headers.orEmpty().filter { it.value != null })
            .convert(cls, typeArgument)
    )

    /**
     * Keeps Kotlin from adding Java wildcards to the Map value types in the generated signatures,
     * which Retrofit reads by reflection.
     */
    @JvmSuppressWildcards
    private interface ApiService {

        // No relative path is given, so the @Url argument decides the full request URL for each
        // call.
        @GET
        suspend fun get(
            @Url url: String,
            @QueryMap query: Map<String, Any?>,
            @HeaderMap headers: Map<String, String?>,
        ): JDResponse<String>

        // The fixed header marks the body as JSON; the map itself is serialized by the Retrofit
        // instance's converter.
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST
        suspend fun post(
            @Url url: String,
            @Body body: Map<String, Any?>,
            @HeaderMap headers: Map<String, String?>,
        ): JDResponse<String>

        // Fields are sent URL-encoded in the request body rather than as JSON.
        @FormUrlEncoded
        @POST
        suspend fun postForm(
            @Url url: String,
            @FieldMap body: Map<String, Any?>,
            @HeaderMap headers: Map<String, String?>,
        ): JDResponse<String>

        @Headers("Content-type:application/json;charset=UTF-8")
        @PUT
        suspend fun put(
            @Url url: String,
            @Body body: Map<String, Any?>,
            @HeaderMap headers: Map<String, String?>,
        ): JDResponse<String>

        // Takes no body, so any parameters travel in the query string, as with get.
        @DELETE
        suspend fun delete(
            @Url url: String,
            @QueryMap query: Map<String, Any?>,
            @HeaderMap headers: Map<String, String?>,
        ): JDResponse<String>
    }
}
