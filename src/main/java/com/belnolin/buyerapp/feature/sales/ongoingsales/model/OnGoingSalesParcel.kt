package com.belnolin.buyerapp.feature.sales.ongoingsales.model

import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel

/**
 * A parcel of the ongoing sales list, with its index in the list of parcels.
 */
class OnGoingSalesParcel(val index: Int, val salesManagementParcel: SalesManagementParcel?)
