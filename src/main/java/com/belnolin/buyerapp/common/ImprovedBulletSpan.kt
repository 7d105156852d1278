package com.belnolin.buyerapp.common

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Bullet of a list line: a round dot of the text's colour, sized from the text, drawn in the
 * leading margin (padding before it, gap after it) and centred on the first line's text.
 */
class ImprovedBulletSpan(
    private val padding: Int,
    private val gapWidth: Int,
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = padding + gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        if ((text as? Spanned)?.getSpanStart(this) != start) return
        val radius = paint.textSize / 6f
        val style = paint.style
        paint.style = Paint.Style.FILL
        val centerX = x + dir * (padding + radius)
        val centerY = baseline - paint.textSize / 3f
        canvas.drawCircle(centerX, centerY, radius, paint)
        paint.style = style
    }
}
