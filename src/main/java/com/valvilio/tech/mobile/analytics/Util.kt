/*
 * Reads the class name of an intent's target component and the app's own manifest meta-data.
 */
package com.valvilio.tech.mobile.analytics

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

internal object Util {
    /**
     * An intent without an explicit component yields an empty string, not null.
     */
    fun getActivityName(intent: Intent): String = intent.component?.className ?: ""

    /**
     * The app's own ApplicationInfo with its manifest meta-data.
     */
    fun getApplicationInfo(context: Context): ApplicationInfo =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
}
