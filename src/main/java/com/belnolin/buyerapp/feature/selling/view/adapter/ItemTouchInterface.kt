package com.belnolin.buyerapp.feature.selling.view.adapter

/**
 * A row that can be dragged: it stands out while it is dragged and returns to normal when dropped.
 */
interface ItemTouchInterface {
    fun highlight()
    fun unhighlight()
}
