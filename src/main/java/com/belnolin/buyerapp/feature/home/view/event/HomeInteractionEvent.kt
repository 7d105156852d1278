package com.belnolin.buyerapp.feature.home.view.event

/**
 * Posted on the Rx bus by RootActivity.
 */
class HomeInteractionEvent
