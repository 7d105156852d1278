// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here).
// Defaults come from the app's XML resource (<defaultsMap><entry><key/><value/></entry>...);
// fetch() completes at once with the values staged by setFetchedValues (none unless a run stages
// some) and activate() makes them active, so the app's fetch-then-activate flow runs to its end.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = linkedMapOf<String, String>()
    private val active = linkedMapOf<String, String>()
    private var fetched: Map<String, String>? = null
    private var staged: Map<String, String> = emptyMap()

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = parser.text.trim() }
                }
                XmlPullParser.END_TAG -> tag = null
            }
        }
        return Tasks.forResult(null)
    }

    /** Values the next fetch() brings, as a server would. */
    fun setFetchedValues(values: Map<String, String>) {
        staged = values
    }

    fun fetch(): Task<Void> {
        fetched = staged
        return Tasks.forResult(null)
    }

    /** True when fetched values were made active. */
    fun activate(): Task<Boolean> {
        val values = fetched ?: return Tasks.forResult(false)
        fetched = null
        active.clear()
        active.putAll(values)
        return Tasks.forResult(true)
    }

    private fun value(key: String): String? = active[key] ?: defaults[key]

    fun getKeysByPrefix(prefix: String): Set<String> = (defaults.keys + active.keys).filter { it.startsWith(prefix) }.toSet()

    fun getString(key: String): String = value(key).orEmpty()

    fun getBoolean(key: String): Boolean = value(key)?.lowercase() in setOf("true", "1", "yes", "on")

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = value(key)?.toDoubleOrNull() ?: 0.0

    companion object {
        private var shared: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared ?: FirebaseRemoteConfig(currentApplication()).also { shared = it }

        private fun currentApplication(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}
