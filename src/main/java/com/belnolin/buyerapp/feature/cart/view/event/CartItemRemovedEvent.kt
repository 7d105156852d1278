package com.belnolin.buyerapp.feature.cart.view.event

/**
 * Posted on the Rx bus by AjaxHandler, WebViewFragment.
 * Handled in RootActivity.
 */
class CartItemRemovedEvent
