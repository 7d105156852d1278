package com.belnolin.buyerapp.location.view.event

/**
 * Handled in ClickAndCollectAddressFragment, LocationAddressFragment.
 */
class PlaceClickEvent(val placeId: String, val index: Int)
