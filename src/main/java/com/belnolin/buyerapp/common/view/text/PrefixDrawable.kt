package com.belnolin.buyerapp.common.view.text

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Start compound drawable of PrefixSuffixEditText: draws the prefix text on the first line's
 * baseline with the paint it is given.
 */
class PrefixDrawable(private var paint: Paint) : Drawable() {

    private var text: String = ""
    private var lineBaseline = 0

    fun updateText(value: String) {
        text = value
        val width = paint.measureText(text).toInt()
        setBounds(0, 0, width, paint.textSize.toInt())
        invalidateSelf()
    }

    fun updateBaseline(baseline: Int) {
        lineBaseline = baseline
    }

    fun updatePaint(value: Paint) {
        paint = value
    }

    fun currentText(): String = text

    override fun getIntrinsicWidth(): Int = paint.measureText(text).toInt()

    override fun getIntrinsicHeight(): Int = paint.textSize.toInt()

    override fun draw(canvas: Canvas) {
        // The canvas is translated to where the view puts its start drawable; the clip top brings
        // the view's line baseline back into these coordinates.
        canvas.drawText(text, 0f, canvas.clipBounds.top + lineBaseline.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
