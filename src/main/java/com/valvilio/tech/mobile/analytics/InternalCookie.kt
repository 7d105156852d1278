/*
 * Stores a cookie's fields in a serializable form and rebuilds a java.net.HttpCookie from them,
 * shrinking the stored max age by the time elapsed since whenCreated.
 */
package com.valvilio.tech.mobile.analytics

import java.io.Serializable
import java.net.HttpCookie

data class InternalCookie(
    var domain: String,
    var httpOnly: Boolean?,
    var maxAge: Long,
    var name: String,
    var path: String?,
    var secure: Boolean?,
    var toDiscard: Boolean?,
    var value: String,
    var version: Int,
    var whenCreated: Long,
    var comment: String?,
    var commentURL: String?,
    var portlist: String?
) : Serializable {

    fun toHttpCookie(): HttpCookie {
        val httpCookie = HttpCookie(name, value)
        // Computes the remaining age in seconds: with maxAge 3600 and whenCreated 1000 ms ago,
        // duration is 1 and the result is 3599, while -1 passes through unchanged.
        val calculateMaxAge: (Long, Long) -> Long = { maxAge: Long, created: Long ->
            if (maxAge != -1L) {
                val duration = (System.currentTimeMillis() - created) / 1000
                // An age past its limit, or a whenCreated later than the current time, yields 0.
                if (duration > maxAge || duration < 0) 0
                else maxAge - duration
            } else maxAge
        }
        // Note: 0 is valid Cookie age value...
        httpCookie.domain = domain
        httpCookie.isHttpOnly = httpOnly == true
        httpCookie.maxAge = calculateMaxAge(maxAge, whenCreated)
        httpCookie.path = path
        httpCookie.secure = secure == true
        httpCookie.discard = toDiscard == true
        httpCookie.version = version
        httpCookie.comment = comment
        httpCookie.commentURL = commentURL
        httpCookie.portlist = portlist

        return httpCookie
    }

    companion object
}
