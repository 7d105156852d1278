package com.belnolin.buyerapp.common

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Superscript whose text is shrunk by half and raised so its top meets the top of the line's
 * text; shiftPercentage moves it further up by that share of the ascent.
 */
class TopAlignSuperscriptSpan(private val shiftPercentage: Float = 0.25f) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) = shift(tp)

    override fun updateMeasureState(tp: TextPaint) = shift(tp)

    private fun shift(tp: TextPaint) {
        val ascent = tp.ascent()
        tp.textSize = tp.textSize / 2
        val newAscent = tp.ascent()
        tp.baselineShift += (ascent - newAscent + ascent * shiftPercentage).toInt()
    }
}
