/*
 * Clips each WebView draw to a path with rounded top corners and square bottom corners.
 */
package com.belnolin.buyerapp.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView clipped to a rectangle with rounded top corners (the top of a bottom sheet).
 */
class RoundedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private val radius = 16 * resources.displayMetrics.density
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // The canvas in onDraw is shifted by the scroll position, so the clip rectangle starts at
        // scrollX and scrollY to stay on screen.
        val rect = RectF(scrollX.toFloat(), scrollY.toFloat(), (scrollX + width).toFloat(), (scrollY + height).toFloat())
        // The radii go in corner pairs, clockwise from top-left. Only the top-left and top-right
        // corners get the radius, for example 48 px at density 3.
        path.addRoundRect(rect, floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
