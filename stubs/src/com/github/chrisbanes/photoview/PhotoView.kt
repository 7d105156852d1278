// Stand-in for PhotoView (com.github.chrisbanes:PhotoView is served only by JitPack): an image view
// that zooms in and out on double tap, between its minimum and maximum scale.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    var minimumScale = 1f
    var maximumScale = 3f
    var scale = 1f
        private set

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            setScale(if (scale < maximumScale) maximumScale else minimumScale, e.x, e.y)
            return true
        }
    })

    fun setScale(newScale: Float, focusX: Float = width / 2f, focusY: Float = height / 2f) {
        scale = newScale.coerceIn(minimumScale, maximumScale)
        scaleType = ScaleType.MATRIX
        imageMatrix = Matrix().apply { setScale(scale, scale, focusX, focusY) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event) || super.onTouchEvent(event)
}
