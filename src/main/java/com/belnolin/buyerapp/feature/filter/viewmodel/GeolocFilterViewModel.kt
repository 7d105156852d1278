package com.belnolin.buyerapp.feature.filter.viewmodel

import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.location.viewmodel.LocationAddressViewModel

/**
 * The address picker of the filters. The address chosen before ([locationAddress]) can be removed;
 * "around me" is offered.
 */
class GeolocFilterViewModel(
    val locationAddress: LocationAddress?
) : LocationAddressViewModel(address = locationAddress, locationEnabled = true)
