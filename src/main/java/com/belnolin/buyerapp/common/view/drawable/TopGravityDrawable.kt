package com.belnolin.buyerapp.common.view.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

/**
 * Compound drawable that sits at the top of a multi-line TextView instead of its vertical centre.
 */
class TopGravityDrawable(resources: Resources, bitmap: Bitmap?) : BitmapDrawable(resources, bitmap) {

    override fun draw(canvas: Canvas) {
        val halfCanvas = canvas.height / 2
        val halfDrawable = intrinsicHeight / 2
        canvas.save()
        // TextView centres the start drawable vertically: move it back up to the first line.
        canvas.translate(0f, (-halfCanvas + halfDrawable).toFloat())
        super.draw(canvas)
        canvas.restore()
    }
}
