/*
 * Reads and writes single String, Long and Int values in a SharedPreferences file chosen by name.
 * The file is opened in private mode on each call. Every write edits one key and saves it with
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.valvilio.tech.mobile.analytics.utils

import android.content.Context

/**
 * Values kept in a named private preferences file.
 */
object PreferencesUtil {
    private fun prefs(context: Context, name: String) =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A missing key gives back the default, which may be null for strings.
     */
    fun getString(context: Context, name: String, key: String, default: String?): String? =
        prefs(context, name).getString(key, default)

    fun putString(context: Context, name: String, key: String, value: String?) =
        prefs(context, name).edit().putString(key, value).apply()

    fun getLong(context: Context, name: String, key: String, default: Long): Long =
        prefs(context, name).getLong(key, default)

    fun putLong(context: Context, name: String, key: String, value: Long) =
        prefs(context, name).edit().putLong(key, value).apply()

    fun getInt(context: Context, name: String, key: String, default: Int): Int =
        prefs(context, name).getInt(key, default)

    fun putInt(context: Context, name: String, key: String, value: Int) =
        prefs(context, name).edit().putInt(key, value).apply()
}
