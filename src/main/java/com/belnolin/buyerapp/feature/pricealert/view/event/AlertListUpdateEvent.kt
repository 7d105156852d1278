package com.belnolin.buyerapp.feature.pricealert.view.event

/**
 * Posted on the Rx bus by AlertEditionFragment.
 * Handled in AlertListFragment.
 */
class AlertListUpdateEvent(val active: Boolean, val alertId: Long)
