package com.belnolin.buyerapp.util

import android.os.Build
import com.belnolin.buyerapp.PMApplication

object ApplicationUtils {
    /** The app's user agent: PMConstants.userAgent once set, else app name, version and device. */
    fun getUserAgent(): String = PMConstants.userAgent.ifEmpty {
        val app = PMApplication.instance
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: PMConstants.appVersionName
        "${app.packageName}/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }

    /** True when the app was never updated since it was installed. */
    fun isFreshInstall(): Boolean {
        val app = PMApplication.instance
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        return info.firstInstallTime == info.lastUpdateTime
    }
}
