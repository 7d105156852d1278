/*
 * Holds the host app's versionName in one process-wide instance. Until initialize runs,
 * getInstance returns an instance whose version is null. Each initialize call replaces that
 * instance.
 */
package com.valvilio.tech.mobile.analytics.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The host app's version, read once at start.
 */
class AppInfo private constructor(val version: String?) {
    companion object {
        private var instance: AppInfo = AppInfo(null)

        fun getInstance(): AppInfo = instance

        fun initialize(context: Context) {
            instance = AppInfo(
                try {
                    // Flags 0 are enough because only versionName is read; an unknown package name
                    // yields a null version.
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            )
        }
    }
}
