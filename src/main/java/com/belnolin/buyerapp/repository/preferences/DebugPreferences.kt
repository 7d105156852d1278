/*
 * Writes arbitrary string and boolean values, or removes keys, in the "debug" SharedPreferences
 * file.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication

object DebugPreferences {

    /**
     * Opened eagerly when the object is first initialised, unlike the lazily opened files in the
     * other preference objects.
     */
    private var preferences: SharedPreferences = PMApplication.instance.getSharedPreferences(
        "debug", Context.MODE_PRIVATE
    )

    /**
     * Keys are caller-supplied, so any name can be written or overwritten.
     */
    fun setString(key: String, value: String) {
        preferences.edit()?.putString(key, value)?.apply()
    }

    fun setBoolean(key: String, value: Boolean) {
        preferences.edit()?.putBoolean(key, value)?.apply()
    }

    fun removeValue(key: String) {
        preferences.edit()?.remove(key)?.apply()
    }

}
