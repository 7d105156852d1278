/*
 * Builds the SDK-identifying key/value map and a JSON string with the app version and the Android
 * API level.
 */
package com.valvilio.tech.mobile.analytics

import android.content.Context
import android.os.Build
import com.valvilio.tech.mobile.analytics.utils.AppInfo
import org.json.JSONObject

/**
 * The install-time information sent with install and update events.
 */
object StaticInfoUtil {
    const val SDK_VERSION = "11.2.0"

    fun getSdkInfo(context: Context): Map<String, String> =
        mapOf("rsdks" to "analytics/$SDK_VERSION", "app_package" to context.packageName)

    /**
     * The version is empty when AppInfo was not initialized or the package has no versionName.
     */
    fun getAppInfo(): String = JSONObject()
        .put("version", AppInfo.getInstance().version ?: "")
        .put("os_sdk", Build.VERSION.SDK_INT)
        .toString()
}
