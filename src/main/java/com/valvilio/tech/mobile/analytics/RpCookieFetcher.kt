/*
 * Fetches cookies with a GET on one shared background thread and stores the parsed Set-Cookie
 * values in private SharedPreferences as Gson JSON. The fetch time is stored with each cookie.
 * getCookies reads that stored list back and keeps only the cookies that have not expired. It
 * returns an empty list until a run has stored something, and each later run replaces the whole
 * list.
 */
package com.valvilio.tech.mobile.analytics

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpCookie
import java.util.concurrent.Executors

/**
 * Fetches the RAT cookies from the endpoint once, keeps them (as [InternalCookie], with their
 * creation time) and hands them out with their remaining lifetime.
 */
class RpCookieFetcher private constructor(context: Context, private val client: RatHttpClient) {
    private val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Fetches in the background, then calls [onSuccess] with the cookies, or [onError].
     */
    fun run(onSuccess: (List<HttpCookie>) -> Unit, onError: (Exception) -> Unit) {
        EXECUTOR.execute {
            client.fetch({ headers ->
                val now = System.currentTimeMillis()
                // Set-Cookie headers are matched case-insensitively. A header value holding
                // several cookies yields several, and every cookie gets the same fetch time now.
                val cookies = headers.entries
                    .filter { it.key.equals("Set-Cookie", ignoreCase = true) }
                    .flatMap { it.value }
                    .flatMap { HttpCookie.parse(it) }
                    .map { it.toInternal(now) }
                // Overwrites the earlier list even when nothing was parsed. apply updates the
                // in-memory preferences at once, so the getCookies call below already sees the new
                // list.
                preferences.edit().putString(KEY_COOKIES, Gson().toJson(cookies)).apply()
                onSuccess(getCookies())
            }, onError)
        }
    }

    /**
     * The kept cookies that have not expired.
     */
    fun getCookies(): List<HttpCookie> {
        val json = preferences.getString(KEY_COOKIES, null) ?: return emptyList()
        val stored: List<InternalCookie> =
            Gson().fromJson(json, object : TypeToken<List<InternalCookie>>() {}.type)
        // Expired cookies are dropped on each read but stay in storage until the next fetch
        // overwrites the list.
        return stored.map { it.toHttpCookie() }.filter { !it.hasExpired() }
    }

    /**
     * A null domain is stored as an empty string, and the other fields are copied as HttpCookie
     * returns them.
     */
    private fun HttpCookie.toInternal(now: Long) = InternalCookie(
        domain ?: "", isHttpOnly, maxAge, name, path, secure, discard, value, version, now,
        comment, commentURL, portlist
    )

    companion object {
        private const val PREFERENCES_NAME = "com.valvilio.esd.sdk.analytics.cookies"
        private const val KEY_COOKIES = "rp_cookies"
        // A single thread shared by every fetcher, so fetches run one at a time in submission
        // order; as a daemon thread it does not keep the process alive.
        private val EXECUTOR = Executors.newSingleThreadExecutor { Thread(it, "rat-cookies").apply { isDaemon = true } }

        fun create(context: Context, url: String): RpCookieFetcher =
            RpCookieFetcher(context, RatHttpClient.create(url, false, -1))
    }
}
