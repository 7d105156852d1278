/*
 * Provides a device identifier held in a process-wide singleton. The identifier is kept in a
 * per-package preferences file and, when none is stored yet, derived from a hash of the Android
 * ID.
 */
package com.valvilio.tech.mobile.analytics

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings

import androidx.annotation.RestrictTo

import com.valvilio.tech.mobile.analytics.utils.Extensions
import com.valvilio.tech.mobile.analytics.utils.PreferencesUtil

@RestrictTo
open class DeviceIdentifier constructor(context: Context) {
    /**
     * Declared before identifier so it is already set when resolveIdentifier calls readAndroidId
     * during construction.
     */
    private val contentResolver: ContentResolver = context.contentResolver

    private val identifier: String? = resolveIdentifier(context)

    /**
     * A stored value wins; otherwise the hashed Android ID is used. Any non-null result is written
     * back, so later instances reuse it even if the Android ID changes.
     */
    private fun resolveIdentifier(context: Context): String? {
        var identifier: String? = PreferencesUtil.getString(
            context, context.packageName +".rat.identifier",IDENTIFIER_KEY, null)
        if (identifier == null) {
            val androidId = readAndroidId()
            if(androidId != null) {
                identifier = Extensions.hashIdentifier(androidId)
            }
        }
        identifier?.let {
            PreferencesUtil.putString(
                context, context.packageName + ".rat.identifier",IDENTIFIER_KEY, it)
        }
        return identifier
    }

    fun readAndroidId(): String? {
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // Missing and empty Android IDs both give null, so no hash is computed for them.
        if (androidId == null || androidId.isEmpty()) {
            return null
        }

        return androidId
    }

    companion object {
        const val IDENTIFIER_KEY = "identifier_key"
        private var instance: DeviceIdentifier? = null

        /**
         * Returns null when initialize has not run or the identifier is null or empty.
         */
        fun getIdentifier(): String? {
            val identifier = instance?.identifier

            return if (identifier == null || identifier.isEmpty()) {
                null
            } else {
                identifier
            }
        }

        fun getInstance() = instance

        /**
         * Replaces any existing instance and resolves the identifier again.
         */
        fun initialize(context: Context) {
            instance = DeviceIdentifier(context)
        }

        fun setInstance(deviceIdentifier: DeviceIdentifier?) {
            instance = deviceIdentifier
        }
    }
}
