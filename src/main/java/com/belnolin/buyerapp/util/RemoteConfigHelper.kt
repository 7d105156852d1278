/*
 * Wraps a lazily created FirebaseRemoteConfig whose defaults come from an XML resource.
 * fetchRemoteConfig fetches values and activates them on success. Whether the fetch fails or
 * activation completes, it posts a RemoteConfigActivatedEvent on the app bus, so listeners can go
 * on either way. The getters read whatever values are active when they are called.
 */
package com.belnolin.buyerapp.util

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.RemoteConfigActivatedEvent

object RemoteConfigHelper {

    /**
     * The instance and its defaults are set up on first access by any member.
     */
    private val remoteConfig by lazy { createRemoteConfig() }

    private fun onFetchComplete(task: Task<Void>) {
        // On success the event is posted only after activation completes, whatever its result.
        if (task.isSuccessful) remoteConfig.activate()
            .addOnCompleteListener { onActivateComplete(it) }
        else PMRxBusHelper.postEvent(RemoteConfigActivatedEvent())
    }

    private fun onActivateComplete(task: Task<Boolean>) =
        PMRxBusHelper.postEvent(RemoteConfigActivatedEvent())

    private fun createRemoteConfig(): FirebaseRemoteConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        return remoteConfig
    }

    fun fetchRemoteConfig() {
        remoteConfig.fetch().addOnCompleteListener { task: Task<Void> -> onFetchComplete(task) }
    }

    fun getAllKeys(): Set<String?> {
        // An empty prefix matches every key.
        return remoteConfig.getKeysByPrefix("")
    }

    fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }

    /**
     * Parses the stored string as JSON into objectType; malformed JSON returns null instead of
     * throwing.
     */
    fun <T> getObject(key: String, objectType: Class<T>): T? {
        return try {
            Gson().fromJson(remoteConfig.getString(key), objectType)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun getString(key: String): String {
        return remoteConfig.getString(key)
    }
}
