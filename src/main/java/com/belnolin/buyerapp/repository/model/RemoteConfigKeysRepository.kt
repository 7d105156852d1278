/*
 * Reads remote config keys and values through RemoteConfigHelper and writes or removes values
 * under the same key strings in DebugPreferences. The class never reads DebugPreferences back
 * itself.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.DebugPreferences
import com.belnolin.buyerapp.util.RemoteConfigHelper

class RemoteConfigKeysRepository(
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val debugPreferences: DebugPreferences = DebugPreferences
) {

    fun saveKey(key: String, isEnabled: Boolean) {
        debugPreferences.setBoolean(key, isEnabled)
    }

    fun saveKey(key: String, value: String) {
        debugPreferences.setString(key, value)
    }

    /**
     * Null entries from getAllKeys are dropped, so the list holds only non-null key strings.
     */
    val allRemoteConfigKeys: List<String>
        get() = remoteConfigHelper.getAllKeys().filterNotNull()

    fun getRemoteConfigBoolean(key: String): Boolean {
        return remoteConfigHelper.getBoolean(key)
    }

    fun getRemoteConfigValue(key: String): String {
        return remoteConfigHelper.getString(key)
    }

    fun removeKey(key: String) {
        debugPreferences.removeValue(key)
    }
}
