package com.belnolin.buyerapp.common.view.toolbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.R

/**
 * Toolbar drawing a divider line along its bottom edge
 */
@Suppress("unused")
class DefaultToolbar(context: Context, attributeSet: AttributeSet?) :
        Toolbar(context, attributeSet) {

    override fun dispatchDraw(canvas: Canvas) {
        // Resolved on every draw.
        val strokeWidth = context.resources.getDimensionPixelSize(R.dimen.toolbar_divider_height).toFloat()

        //Creates the paint we'll use to paint the divider
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.toolbar_divider)
        paint.strokeWidth = strokeWidth

        //Paints the divider below the toolbar
        canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)

        // Children are drawn after the divider, so they paint over it.
        super.dispatchDraw(canvas)
    }

}
