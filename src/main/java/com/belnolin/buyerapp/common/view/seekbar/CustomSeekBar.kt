/*
 * A seek bar that draws tick marks at evenly spaced positions across its track after the normal
 * drawing. Nothing is drawn unless tickDrawable holds a drawable.
 */
package com.belnolin.buyerapp.common.view.seekbar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar(context: Context, attrs: AttributeSet?) :
    AppCompatSeekBar(context, attrs) {

    private var tickDrawable: Drawable? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTicks(canvas)
    }

    private fun drawTicks(canvas: Canvas) {
        val drawable = tickDrawable ?: return
        val barWidth = width
        val barHeight = height
        // Number of steps in the range; ticks are drawn only for more than one step, so at least
        // three ticks.
        val max = max - min
        if (max > 1) {
            val itemCount = max + 1
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            // A negative intrinsic size means the drawable has none, so a 2-pixel square is used.
            val w = if (intrinsicWidth >= 0) intrinsicWidth / 2 else 1
            val h = if (intrinsicHeight >= 0) intrinsicHeight / 2 else 1
            // Bounds centred on the origin, so each translate places the tick's centre.
            drawable.setBounds(-w, -h, w, h)
            // Example: width 400, paddings 20 and 20, intrinsic width 10, range 0..4 gives (400 -
            // 40 - 20) / 4 = 85 pixels between ticks.
            val space = (barWidth - paddingStart - paddingEnd - intrinsicWidth * 2).toFloat() / (itemCount - 1)
            val saveCount = canvas.save()
            // Starts one full intrinsic width in from the start padding, at vertical centre.
            canvas.translate(paddingStart + intrinsicWidth.toFloat(), (barHeight / 2).toFloat())
            for (i in 0 until itemCount) {
                drawable.draw(canvas)
                canvas.translate(space, 0.0f)
            }
            // Undoes the translations so later drawing is not shifted.
            canvas.restoreToCount(saveCount)
        }
    }
}
