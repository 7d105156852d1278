package com.belnolin.buyerapp.feature.pricealert.view.event

import com.belnolin.buyerapp.feature.pricealert.model.AlertItem

/**
 * Posted on the Rx bus by AlertViewHolder.
 * Handled in AlertListFragment.
 */
class AlertLongClickEvent(val item: AlertItem, productPosition: Int) {
    val position: Int = productPosition
}
