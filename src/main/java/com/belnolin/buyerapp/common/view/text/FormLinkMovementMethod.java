/*
 * Replaces LinkMovementMethod's tap handling. On finger lift it maps the touch point to a text
 * offset and passes the span found there, or null, to the listener. This happens on every lift,
 * even when no span was hit.
 */
package com.belnolin.buyerapp.common.view.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that hands a tapped span to a listener instead of opening it: the clicked
 * ClickableSpan, or null when the tap hits no span.
 */
public class FormLinkMovementMethod extends LinkMovementMethod {

    public interface OnClickListener {
        void onClick(ClickableSpan span);
    }

    private final OnClickListener listener;

    public FormLinkMovementMethod(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Claiming ACTION_DOWN makes the matching ACTION_UP arrive. Other actions, such as
            // moves, go to LinkMovementMethod.
            return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(widget, buffer, event);
        }
        // Touch coordinates are moved into layout space: padding is removed and scroll is added.
        // For example, a tap at x 50 with 16 px of padding and no scroll gives x 34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        ClickableSpan span = null;
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length > 0) {
                // When several spans cover the offset, only the first one returned is passed on.
                span = spans[0];
            }
        }
        listener.onClick(span);
        return true;
    }
}
