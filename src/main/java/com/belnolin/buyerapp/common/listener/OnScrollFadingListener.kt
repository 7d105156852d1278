package com.belnolin.buyerapp.common.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Fades [view] out as the list scrolls down over the view's own height, and back in towards the top. */
class OnScrollFadingListener(private val view: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val distance = view.height.takeIf { it > 0 } ?: return
        val offset = recyclerView.computeVerticalScrollOffset()
        view.alpha = (1f - offset.toFloat() / distance).coerceIn(0f, 1f)
    }
}
