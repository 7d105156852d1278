/*
 * Gives Context a hasPermission check, usable only where ContextExtensions' companion is in scope.
 */
package com.valvilio.tech.mobile.analytics.utils

import android.content.Context
import android.content.pm.PackageManager

class ContextExtensions {
    companion object {
        fun Context.hasPermission(permission: String): Boolean =
            checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
