/*
 * Sends each event batch as one blocking POST and reads cookies with one blocking GET, both on the
 * caller's thread. Neither method throws for network failures; outcomes come back only through the
 * callbacks. Both build a fresh connection through open, to the one endpoint fixed at
 * construction, with the same timeout for connecting and reading.
 */
package com.valvilio.tech.mobile.analytics

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Uploads event batches to the RAT endpoint with a POST and reads its cookies with a GET.
 * [https] upgrades an http URL; a [timeout] below 1 keeps the connection's default.
 */
internal class RealRatHttpClient(url: String, https: Boolean, private val timeout: Int) :
    RatHttpClient() {
    private val endpoint = if (https && url.startsWith("http://")) "https://" + url.substring(7) else url

    private fun open(): HttpURLConnection =
        (URL(endpoint).openConnection() as HttpURLConnection).apply {
            if (timeout > 0) {
                connectTimeout = timeout
                readTimeout = timeout
            }
        }

    override fun post(event: ByteArray, onSuccess: (Int) -> Unit, onErrorReply: (Int) -> Unit) {
        // An IOException while opening, writing or reading the status becomes code -1, which lies
        // outside 200..299 and so reaches onErrorReply.
        val code = try {
            val connection = open()
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(event) }
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            -1
        }
        // Only 2xx counts as success here; a 3xx reply goes to onErrorReply.
        if (code in 200..299) onSuccess(code) else onErrorReply(code)
    }

    override fun fetch(
        onSuccess: (cookies: Map<String, List<String>>) -> Unit, onError: (Exception) -> Unit
    ) {
        try {
            val connection = open()
            try {
                val code = connection.responseCode
                // 3xx is accepted for the GET; any other status becomes an IOException, so it
                // reaches onError through the same catch as a network failure.
                if (code !in 200..399) throw IOException("HTTP $code")
                // filterKeys drops the null key that HttpURLConnection uses for the status line.
                onSuccess(connection.headerFields.filterKeys { it != null })
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Every Exception is caught here, including one thrown inside onSuccess, so that case
            // also ends in onError.
            onError(e)
        }
    }
}
