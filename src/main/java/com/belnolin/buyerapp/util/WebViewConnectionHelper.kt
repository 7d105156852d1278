/*
 * Runs a one-shot web login off the main thread. login checks the parameters and launches on the
 * caller's scope. postLogin then makes a blocking POST on the IO dispatcher, and any exception it
 * throws counts as a failure. The cookie store is flushed before the callback fires on the scope's
 * own dispatcher.
 */
package com.belnolin.buyerapp.util

import android.content.Context
import android.webkit.CookieManager
import com.belnolin.buyerapp.interfaces.PMAsyncCallbackInterface
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Logs the signed-in user into the shop's web pages: the credentials (a form body) are posted to
 * the web login page, and the session cookies it sets are handed to the web views' cookie store.
 */
class WebViewConnectionHelper(private val context: Context) {

    /**
     * Redirects are not followed, so the Set-Cookie headers of the login answer itself are read.
     */
    private val client = OkHttpClient.Builder().followRedirects(false).build()

    fun login(
        user: PMUser,
        deviceToken: String?,
        loginParameters: ByteArray?,
        scope: CoroutineScope,
        callback: PMAsyncCallbackInterface,
    ) {
        // Without parameters, no request is made and the error is reported at once on the calling
        // thread.
        if (loginParameters == null) {
            callback.onError()
            return
        }
        scope.launch {
            val connected = withContext(Dispatchers.IO) {
                runCatching { postLogin(loginParameters, deviceToken) }.getOrDefault(false)
            }
            if (connected) callback.onSuccess() else callback.onError()
        }
    }

    private fun postLogin(parameters: ByteArray, deviceToken: String?): Boolean {
        val url = PMConstants.shopUrl.trimEnd('/') + "/connect"
        // The device token becomes one more form field, e.g. "a=1" becomes "a=1&device_token=T".
        val body = deviceToken?.let { parameters + "&device_token=$it".toByteArray() } ?: parameters
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", PMConstants.userAgent)
            .post(body.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            val cookies = response.headers("Set-Cookie")
            val cookieManager = CookieManager.getInstance()
            cookies.forEach { cookieManager.setCookie(url, it) }
            cookieManager.flush()
            // Since redirects are not followed, a 3xx answer such as 302 also counts as connected.
            return response.isSuccessful || response.isRedirect
        }
    }
}
