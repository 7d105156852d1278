package com.belnolin.buyerapp.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

object CustomTabsHelper {

    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val BETA_PACKAGE = "com.chrome.beta"
    private const val DEV_PACKAGE = "com.chrome.dev"
    private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"

    private const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"

    private fun isBrowsableIntent(context: Context, intent: Intent): Boolean {
        try {
            val queryIntentActivities = context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)

            if (queryIntentActivities.size == 0) {
                return false
            } else {
                for (resolveInfo in queryIntentActivities) {
                    val filter = resolveInfo.filter
                    if (filter == null || filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                        continue
                    }

                    if (resolveInfo.activityInfo == null) {
                        continue
                    }

                    return true
                }
            }
        } catch (e: RuntimeException) {
        }

        return false
    }


    /**
     * Goal: Try and find a package that handles Custom Tabs *and* the default browser.
     * A fallback Chrome package is given (least priority) if no custom tabs provider is found
     */
    fun findCustomTabsPackage(context: Context, uri: String): String? {
        var defaultViewHandlerPackageName: String? = null

        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

        // Get default VIEW intent handler.
        val defaultViewHandlerInfo = context.packageManager.resolveActivity(activityIntent, 0)
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
        }

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = context.packageManager.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<String>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // Check if this package also resolves the Custom Tabs service.
            if (context.packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        when {
        // Empty list, return null.
            packagesSupportingCustomTabs.isEmpty() -> return null

        // Use the only package available.
            packagesSupportingCustomTabs.size == 1 -> return packagesSupportingCustomTabs[0]

        // Use the default package if is in the list.
            !TextUtils.isEmpty(defaultViewHandlerPackageName) &&
                    !isBrowsableIntent(context, activityIntent) &&
                    packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName) -> return defaultViewHandlerPackageName

        // Otherwise, use this default custom tab priority list
            packagesSupportingCustomTabs.contains(STABLE_PACKAGE) -> return STABLE_PACKAGE
            packagesSupportingCustomTabs.contains(BETA_PACKAGE) -> return BETA_PACKAGE
            packagesSupportingCustomTabs.contains(DEV_PACKAGE) -> return DEV_PACKAGE
            packagesSupportingCustomTabs.contains(LOCAL_PACKAGE) -> return LOCAL_PACKAGE
        }

        return null
    }
}
