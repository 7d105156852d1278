package com.belnolin.buyerapp.util

import android.util.Log

object LogUtils {
    fun log(tag: String, level: LogEnum, message: String) {
        when (level) {
            LogEnum.DEBUG -> Log.d(tag, message)
            LogEnum.INFO -> Log.i(tag, message)
            LogEnum.ERROR -> Log.e(tag, message)
        }
    }
}
