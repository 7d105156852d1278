package com.belnolin.buyerapp.location.view.event

import com.belnolin.buyerapp.location.model.LocationAddress

/**
 * Handled in LocationAddressFragment.
 */
class AddressClickEvent(val address: LocationAddress)
