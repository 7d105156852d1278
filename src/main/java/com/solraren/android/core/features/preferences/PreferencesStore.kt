/*
 * Wraps one private SharedPreferences file shared by the SDK's features. Each put saves through
 * apply, so a get right afterwards already sees the new value in memory while the disk write may
 * lag.
 */
package com.solraren.android.core.features.preferences

import android.content.Context

/**
 * The SDK's private key-value store.
 */
class PreferencesStore(context: Context) {
    private val preferences =
        context.applicationContext.getSharedPreferences("com.solraren.android.prefs", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    /**
     * The caller supplies the default, which is returned when the key is absent.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * An absent set reads as empty, never null.
     */
    fun getStringSet(key: String): Set<String> = preferences.getStringSet(key, null).orEmpty()

    fun putStringSet(key: String, value: Set<String>) = preferences.edit().putStringSet(key, value).apply()
}
