package com.belnolin.buyerapp.util

import android.webkit.CookieManager

object CookieUtils {
    /** Removes every web cookie (the web session), then runs onCleared. */
    fun clearCookies(onCleared: (() -> Unit)?) {
        val manager = CookieManager.getInstance()
        manager.removeAllCookies {
            manager.flush()
            onCleared?.invoke()
        }
    }
}
