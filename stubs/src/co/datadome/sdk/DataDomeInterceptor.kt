// Stand-in for DataDome's OkHttp interceptor (co.datadome.sdk), which Maven Central does not serve.
// It passes each request on with the DataDome cookie it holds, and keeps the cookie a response sets.
package co.datadome.sdk

import android.app.Application
import okhttp3.Interceptor
import okhttp3.Response

class DataDomeInterceptor(
    @Suppress("unused") private val application: Application,
    private val sdk: DataDomeSDK,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val sent = if (sdk.cookie.isNotEmpty() && request.header("Cookie") == null) {
            request.newBuilder().header("Cookie", sdk.cookie.substringBefore(';')).build()
        } else {
            request
        }
        val response = chain.proceed(sent)
        response.headers("Set-Cookie").firstOrNull { it.startsWith("datadome=") }?.let { sdk.cookie = it }
        return response
    }
}
