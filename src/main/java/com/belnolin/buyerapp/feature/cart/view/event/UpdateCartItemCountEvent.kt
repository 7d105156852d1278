package com.belnolin.buyerapp.feature.cart.view.event

/**
 * Posted on the Rx bus by CartHelper.
 * Handled in RootActivity.
 */
class UpdateCartItemCountEvent
