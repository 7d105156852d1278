/*
 * Initializes the analytics SDK when Android creates this content provider, using settings from
 * the application's manifest meta-data. onCreate sets up AppInfo, then initializeSdk configures
 * logging and creates the DeviceIdentifier singleton. It then loads an optional disabled-events
 * string array, creates the AnalyticsManager and pushes the manifest flags into it. The data
 * methods do no work and return null or 0.
 */
package com.valvilio.tech.mobile.analytics

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.valvilio.tech.mobile.analytics.utils.AppInfo

class AnalyticsInitContentProvider: ContentProvider() {
    /**
     * Created before the debug flag is read from the manifest, so its debug setting is applied
     * directly in initializeSdk.
     */
    private val logger = AnalyticsLogger()

    private var initialized: Boolean = false

    /**
     * With no context, only an error is logged and the SDK stays uninitialized.
     */
    override fun onCreate(): Boolean {
        val context = context
        if (context != null) {
            AppInfo.initialize(context)
            initializeSdk(context)
        } else {
            logger.error("Could not initialize: no app context found!")
        }
        return false
    }

    /*
     * Read application manifest values for info such as different configurations.
     */
    private fun initializeSdk(context: Context) {
        val manifestConfig = AppAnalyticsManifestConfig(context)

        // Sets the shared flag first so AnalyticsLogger instances created afterwards start with
        // the manifest value.
        AnalyticsLogger.setDebugEnabled(manifestConfig.isDebugLogEnabled())
        logger.setDebug(manifestConfig.isDebugLogEnabled())

        DeviceIdentifier.initialize(context)
        // Looks up an array resource by name; getIdentifier returns 0 when the app defines none,
        // and the disabled events are then left unset.
        val disabledEventsResourceId = context.resources.getIdentifier(
                "RATDisabledEventsList",
                "array",
                context.packageName
        )

        if (disabledEventsResourceId != 0) {
            RealAnalyticsManager.setDisabledEvents(context.resources.getStringArray(disabledEventsResourceId).toList())
        }

        if (!initialized) {
            // Debug mode is on only when the package name matches this exact test package.
            AnalyticsManager.initialize(
                context, isDebug = context.packageName == "com.valvilio.tech.mobile.analytics.rat.test")
            logger.debug("Initialized")
        }
        // Flags are applied after the manager is created; each call fetches the instance again and
        // reports an error through the handler if it is missing.
        AnalyticsManager.getInstanceOrReportError()?.setLocationEnabled(
            manifestConfig.isLocationEnabled())
        AnalyticsManager.getInstanceOrReportError()?.setRatCookiesGlobally(
            manifestConfig.isRatCookiesGlobally())
        AnalyticsManager.getInstanceOrReportError()?.setWebTrackingEnabled(
            manifestConfig.isWebTrackingEnabled())
        AnalyticsManager.getInstanceOrReportError()?.setWebViewAppUserAgentEnabled(
            manifestConfig.isWebViewAppUserAgentEnabled())
    }

    // Class to read analytics config values from the application's manifest.
    class AppAnalyticsManifestConfig constructor(context: Context) {
        /**
         * A missing meta-data bundle is replaced by an empty one, so each getter falls back to its
         * default.
         */
        private val metaData: Bundle = Util.getApplicationInfo(context).metaData ?: Bundle()

        /**
         * Defaults: the debug log and web tracking are off unless enabled; location, global
         * cookies and the user-agent feature are on unless disabled.
         */
        fun isDebugLogEnabled(): Boolean {
            return metaData.getBoolean(
                "com.valvilio.tech.mobile.analytics.EnableDebugLog",
                false
            )
        }

        fun isLocationEnabled(): Boolean {
            return metaData.getBoolean(
                "com.valvilio.tech.mobile.analytics.EnableLocation",
                true
            )
        }

        fun isWebTrackingEnabled(): Boolean {
            return metaData.getBoolean(
                "com.valvilio.tech.mobile.analytics.EnableWebTracking",
                false
            )
        }

        fun isRatCookiesGlobally(): Boolean {
            return metaData.getBoolean(
                "com.valvilio.tech.mobile.analytics.SetRatCookiesGlobally",
                true
            )
        }

        fun isWebViewAppUserAgentEnabled(): Boolean {
            return metaData.getBoolean(
                "com.valvilio.tech.mobile.analytics.SetWebViewAppUserAgentEnabled",
                true
            )
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
