/*
 * A link movement method that opens tapped links through the hosting PMActivity's webManager. It
 * finds the span under the touch point. On press it selects that link. On lift it passes the
 * link's url to openUrl. Touches away from any link clear the selection and go to
 * LinkMovementMethod.
 */
package com.belnolin.buyerapp.common.view.text

import android.app.Activity
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.belnolin.buyerapp.common.activity.PMActivity

class PMLinkMovementMethod : LinkMovementMethod() {

    private var activity: Activity? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to layout coordinates: remove padding, then add the scroll
            // offset.
            x -= widget.totalPaddingStart
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // A zero-length range returns the spans that cover the touched character.
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // Only a PMActivity context opens the link; for other contexts the tap is
                    // consumed with nothing opened.
                    activity = widget.context as? Activity
                    (links[0] as URLSpan).let { urlSpan ->
                        (activity as? PMActivity<*>)?.webManager?.openUrl(urlSpan.url, false, false, null)
                    }
                } else {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0])
                    )
                }
                // Returning true here keeps LinkMovementMethod from also handling the tap.
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
