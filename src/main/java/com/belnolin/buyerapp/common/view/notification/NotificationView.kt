/*
 * Builds the notification banner in code: a white rounded card with an icon and a text side by
 * side, inset from the frame's edges. It also turns flings on the frame into a dismiss callback.
 * The icon and text views are public so callers can fill them. setOnFlingToDismiss stores the
 * single callback that the gesture detector calls.
 */
package com.belnolin.buyerapp.common.view.notification

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.abs

/**
 * Root of the notification banner (layout notification): an icon and a text on a rounded
 * background. A fling upwards or sideways dismisses it.
 */
class NotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Each size below is a dp value times this density, for example 12 dp is 36 px at density 3.
     */
    private val density = resources.displayMetrics.density

    val notificationLayout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            cornerRadius = 8 * density
            setColor(0xFFFFFFFF.toInt())
        }
    }

    val notificationImage: ImageView = ImageView(context)

    val notificationText: TextView = TextView(context)

    private var onFlingToDismiss: (() -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down makes onTouchEvent claim the gesture, so the later move and up
        // events arrive and a fling can be seen.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Upward or sideways flings dismiss; a downward one is ignored.
            if (velocityY < 0 || abs(velocityX) > abs(velocityY)) {
                // With no listener set, the fling still counts as handled.
                onFlingToDismiss?.invoke()
                return true
            }
            // A false result passes the event on to FrameLayout's own touch handling.
            return false
        }
    })

    init {
        val iconSize = (24 * density).toInt()
        notificationLayout.addView(notificationImage, LinearLayout.LayoutParams(iconSize, iconSize).apply {
            marginEnd = (12 * density).toInt()
        })
        notificationLayout.addView(
            notificationText,
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        )
        val margin = (8 * density).toInt()
        addView(
            notificationLayout,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(margin, margin, margin, margin)
            }
        )
    }

    fun setOnFlingToDismiss(listener: () -> Unit) {
        onFlingToDismiss = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
