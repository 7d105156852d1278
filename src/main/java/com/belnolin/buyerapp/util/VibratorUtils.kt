package com.belnolin.buyerapp.util

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtils {
    private const val DURATION_MS = 150L

    /** A short vibration, e.g. when a barcode is read. */
    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
