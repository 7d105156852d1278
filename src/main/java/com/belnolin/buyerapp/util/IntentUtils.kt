package com.belnolin.buyerapp.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

object IntentUtils {
    /** Lets the user pick the app that handles [intent]; nothing happens when no app can. */
    fun startChooser(context: Context, intent: Intent, title: String?) {
        try {
            context.startActivity(Intent.createChooser(intent, title))
        } catch (e: ActivityNotFoundException) {
            LogUtils.log(IntentUtils::class.java.name, LogEnum.ERROR, "No app for ${intent.action}")
        }
    }
}
