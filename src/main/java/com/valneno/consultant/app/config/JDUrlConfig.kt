/*
 * Gives QSUrlConfig the names of the app's base URL keys and maps each environment and key pair to
 * a base URL through JDNetwork. It also adds the app's token, auth and API handling to every
 * OkHttp client built for those pairs.
 */
package com.valneno.consultant.app.config

import com.valneno.consultant.app.AppInterceptor
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.user.token.JDAppApiInterceptor
import com.valneno.smileback.user.token.JDAppAuthenticator
import com.valneno.smileback.user.token.JDAppTokenInterceptor
import com.open.qskit.QSUrlConfig
import okhttp3.OkHttpClient

class JDUrlConfig : QSUrlConfig() {

    /**
     * Each key name maps to the des value of the JDNetwork.Base entry of the same name.
     */
    override val keys: Map<String, String> = mapOf(
        Pair("WEB", JDNetwork.Base.WEB.des),
        Pair("JAVA", JDNetwork.Base.JAVA.des),
        Pair("RUBY", JDNetwork.Base.RUBY.des),
        Pair("CLOUD", JDNetwork.Base.CLOUD.des),
        Pair("OP", JDNetwork.Base.OP.des),
        Pair("PO", JDNetwork.Base.PO.des),
        Pair("LG", JDNetwork.Base.LG.des)
    )

    override fun values(env: String, key: String): QSUrlData {
        return QSUrlData(JDNetwork.baseURL(env, key))
    }

    /**
     * Interceptors run in the order they are added: token first, then AppInterceptor, then the API
     * interceptor. OkHttp consults the authenticator only on 401 responses. The super call comes
     * last so the base class gets the builder already configured.
     */
    override fun httpBuilder(env: String, key: String, builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.addInterceptor(JDAppTokenInterceptor())
        builder.authenticator(JDAppAuthenticator())
        builder.addInterceptor(AppInterceptor())
        builder.addInterceptor(JDAppApiInterceptor())
        return super.httpBuilder(env, key, builder)
    }

}
