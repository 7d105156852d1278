/*
 * Holds the host app's package name in one process-wide instance. initialize reads the name from a
 * Context and stores the new object as that instance. getInstance returns null until initialize
 * has run.
 */
package com.valvilio.tech.mobile.analytics.utils

import android.content.Context

/**
 * The host app's package name.
 */
class PackageNameUtil private constructor(private var packageName: String) {
    fun getPackageName(): String = packageName

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    companion object {
        private var instance: PackageNameUtil? = null

        fun getInstance(): PackageNameUtil? = instance

        fun initialize(context: Context): PackageNameUtil =
            PackageNameUtil(context.packageName).also { instance = it }
    }
}
