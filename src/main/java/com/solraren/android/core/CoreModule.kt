/*
 * Keeps one process-wide CoreModule that owns the preferences store, the configuration read from
 * it, and the device info. Both safeInstance and init create it only when none exists. Otherwise
 * they return the existing one unchanged, so whichever runs first decides the DeviceInfo.
 * getInstance returns null until one of them, or setInstance, has run.
 */
package com.solraren.android.core

import android.app.Application
import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.solraren.android.core.features.config.Configuration
import com.solraren.android.core.features.preferences.PreferencesStore
import com.solraren.android.core.system.DeviceInfo

internal class CoreModule private constructor(context: Context) {

    companion object {
        private var instance: CoreModule? = null

        @JvmStatic
        @MainThread
        @Synchronized
        fun safeInstance(context: Context): CoreModule {
            if (instance == null) {
                val newInstance = CoreModule(context)
                // The context must be an Application, or this cast throws. deviceInfo is set
                // before the instance is published, so callers never get an instance with it
                // unset.
                newInstance.deviceInfo = DeviceInfo(context as Application)
                setInstance(newInstance)
            }
            return instance!!
        }

        /**
         * Creates the instance with the given [DeviceInfo] if none exists yet.
         * Must be called from a background thread.
         */
        @WorkerThread
        @Synchronized
        fun init(context: Context, deviceInfo: DeviceInfo): CoreModule {
            if (instance == null) {
                setInstance(CoreModule(context).apply { this.deviceInfo = deviceInfo })
            }
            return instance!!
        }

        @JvmStatic
        @VisibleForTesting
        fun setInstance(coreModule: CoreModule?) {
            instance = coreModule
        }

        @JvmStatic
        fun getInstance() = instance
    }

    val preferencesStore = PreferencesStore(context)
    /**
     * Built from the store declared just above, so it must stay declared after it.
     */
    val configuration = Configuration(preferencesStore)

    lateinit var deviceInfo: DeviceInfo
        private set
}
