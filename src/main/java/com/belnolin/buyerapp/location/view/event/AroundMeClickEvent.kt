package com.belnolin.buyerapp.location.view.event

/**
 * Handled in LocationAddressFragment.
 */
class AroundMeClickEvent
