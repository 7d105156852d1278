package com.belnolin.buyerapp.common.listener

import android.text.method.DigitsKeyListener
import java.util.Locale

/** Digits input that also takes "," as the decimal separator (French keyboards) when decimals are allowed. */
class PMDigitsKeyListener private constructor(private val sign: Boolean, private val decimal: Boolean) :
    DigitsKeyListener(Locale.getDefault(), sign, decimal) {

    override fun getAcceptedChars(): CharArray =
        ("0123456789" + (if (sign) "-+" else "") + (if (decimal) ".," else "")).toCharArray()

    companion object {
        @JvmStatic
        fun getInstance(sign: Boolean, decimal: Boolean) = PMDigitsKeyListener(sign, decimal)
    }
}
