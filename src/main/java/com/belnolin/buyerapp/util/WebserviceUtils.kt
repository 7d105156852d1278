package com.belnolin.buyerapp.util

import com.google.gson.Gson
import com.belnolin.buyerapp.repository.webservice.model.WSErrorSimpleBody
import okhttp3.ResponseBody

/**
 * Helpers for the webservice calls: the user token as the services take it, and error bodies
 */
object WebserviceUtils {

    /**
     * The user token as the Authorization header of a service or a web page
     */
    @JvmStatic
    fun formatToken(token: String?): String = "Bearer ${token.orEmpty()}"

    /**
     * The token of the calls that need it signed: a missing token is a failure
     */
    @JvmStatic
    fun signToken(token: String?): String = formatToken(checkNotNull(token) { "No token to sign" })

    /**
     * A value passed as a request parameter, trimmed
     */
    @JvmStatic
    fun formatParameter(value: String?): String = value.orEmpty().trim()

    /**
     * The header that identifies the user whose push token is unregistered, null without a user
     */
    @JvmStatic
    fun getPushTokenCode(token: String?): String? = token?.let { formatToken(it) }

    /**
     * Reads an error body as a [WSErrorSimpleBody] without consuming it, null when it is not one
     */
    @JvmStatic
    fun parseErrorSimpleBody(body: ResponseBody?): WSErrorSimpleBody? = try {
        val source = body?.source()
        source?.request(Long.MAX_VALUE)
        source?.buffer?.clone()?.readUtf8()?.let { Gson().fromJson(it, WSErrorSimpleBody::class.java) }
    } catch (e: Exception) {
        null
    }
}
