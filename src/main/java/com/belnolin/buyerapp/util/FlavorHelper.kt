package com.belnolin.buyerapp.util

import android.content.Context

/**
 * Helper methods to detect a specific build flavor.
 */
object FlavorHelper
{

    /**
     * @param context A Context.
     * @return `true` if the current build is an AppGallery build, judged by its package name.
     */
    fun isAppGalleryBuild(context: Context?): Boolean
    {
        var result = false

        if (context != null)
        {
            // True only when the package name ends with this suffix; a null context gives false.
            if (context.packageName?.endsWith("com.belnolin.buyerapp.appgallery") == true)
            {
                result = true
            }
        }

        return result
    }
}
