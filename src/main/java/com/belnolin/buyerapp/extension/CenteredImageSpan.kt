/*
 * An ImageSpan that vertically centres its drawable within the line box, then shifts it by a fixed
 * pixel offset.
 */
package com.belnolin.buyerapp.extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

internal class CenteredImageSpan(drawable: Drawable, private val verticalOffset: Int) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable: Drawable = drawable
        val transform = canvas.save()
        try {
            val drawableHeight = drawable.bounds.height()
            val lineHeight = bottom - top
            // For example, top 10, bottom 50, drawable height 20 and offset 2 give 10 + (40 − 20)
            // / 2 + 2 = 22.
            val translateY = top + (lineHeight - drawableHeight) / 2 + verticalOffset
            canvas.translate(x, translateY.toFloat())
            drawable.draw(canvas)
        } finally {
            // Restoring the saved count undoes the translation, so text drawn after the span is
            // not shifted.
            canvas.restoreToCount(transform)
        }
    }
}
