/*
 * Sends GET, form POST, JSON POST and JSON PUT requests to any URL through one Retrofit service
 * built from JDNetwork.java(), and turns each reply into a typed JDResponse. Every public call
 * goes from a reified overload, which passes T::class.java, to a Class-based overload that tidies
 * the maps, calls the service, runs convert and hands the result to qskit's response. The service
 * always receives data as a raw String, and only convert parses it with Gson into cls, optionally
 * parameterized by one typeArgument.
 */
package com.valneno.smileback.net

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.open.qskit.mvvm.core.response
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

object ApiX {

    /**
     * Without wildcard suppression Kotlin would emit Map<String, ? extends Object> for these
     * parameters, and Retrofit rejects parameter types that contain wildcards.
     */
    @JvmSuppressWildcards
    private interface ApiService {

        @GET
        fun get(@Url url: String, @QueryMap query: Map<String, Any>, @HeaderMap headers: Map<String, String>): Observable<JDResponse<String>>

        @FormUrlEncoded
        @POST
        fun postForm(@Url url: String, @FieldMap body: Map<String, Any>, @HeaderMap headers: Map<String, String>): Observable<JDResponse<String>>

        /**
         * Sends the map as the request body under a fixed JSON content type header.
         */
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST
        fun post(@Url url: String, @Body body: Map<String, Any>, @HeaderMap headers: Map<String, String>): Observable<JDResponse<String>>

        @Headers("Content-type:application/json;charset=UTF-8")
        @PUT
        fun put(@Url url: String, @Body body: Map<String, Any>, @HeaderMap headers: Map<String, String>): Observable<JDResponse<String>>

    }

    /**
     * T is erased here, so for List<User> only List reaches the Class overload, and the element
     * class must come through typeArgument.
     */
    inline fun <reified T> get(url: String, query: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        return get(url, T::class.java, query, headers, typeArgument)
    }

    fun <T> get(url: String, cls: Class<T>, query: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        // Removes null values, which only Java callers can put into these non-null maps, and turns
        // a null map into an empty one.
        val theQuery = query?.filterValues { it != null }.orEmpty()
        val theHeaders = headers?.filterValues { it != null }.orEmpty()
        return response(convert(api.get(url, theQuery, theHeaders), cls, typeArgument))
    }

    inline fun <reified T> post(url: String, body: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        return post(url, T::class.java, body, headers, typeArgument)
    }

    fun <T> post(url: String, cls: Class<T>, body: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        val theHeaders = headers?.filterValues { it != null }.orEmpty()
        // Apart from null becoming an empty map, the body is passed as given, and only the headers
        // are filtered.
        return response(convert(api.post(url, body.orEmpty(), theHeaders), cls, typeArgument))
    }

    inline fun <reified T> postForm(url: String, body: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        return postForm(url, T::class.java, body, headers, typeArgument)
    }

    fun <T> postForm(url: String, cls: Class<T>, body: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        val theHeaders = headers?.filterValues { it != null }.orEmpty()
        return response(convert(api.postForm(url, body.orEmpty(), theHeaders), cls, typeArgument))
    }

    inline fun <reified T> put(url: String, body: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        return put(url, T::class.java, body, headers, typeArgument)
    }

    fun <T> put(url: String, cls: Class<T>, body: Map<String, Any>? = null, headers: Map<String, String>? = null, typeArgument: Class<*>? = null): Observable<JDResponse<T>> {
        val theHeaders = headers?.filterValues { it != null }.orEmpty()
        return response(convert(api.put(url, body.orEmpty(), theHeaders), cls, typeArgument))
    }

    /**
     * Created once, when ApiX is first initialized, so QSNetwork must be able to supply the JAVA
     * client by the first request.
     */
    private val api = JDNetwork.java().create(ApiService::class.java)

    /**
     * Leaves the response as it is when cls is String, because its data is already a String;
     * otherwise it parses data and wraps the parsed value in a new response through createNew.
     */
    private fun <T> convert(observable: Observable<JDResponse<String>>, cls: Class<T>, typeArgument: Class<*>?): Observable<JDResponse<T>> {
        return observable.map {
            @Suppress("UNCHECKED_CAST")
            if (cls == String::class.java) it as JDResponse<T> else {
                // Example: cls = List::class.java and typeArgument = User::class.java make Gson
                // parse into List<User>, while with no typeArgument Gson fills a raw List with
                // generic maps.
                it.createNew(
                    if (typeArgument == null) GsonUtils.fromJson(it.data, cls) else
                        GsonUtils.fromJson<T>(it.data, TypeToken.getParameterized(cls, typeArgument).type)
                )
            }
        }
    }

}
