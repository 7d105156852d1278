package com.belnolin.buyerapp.feature.sales.salesdetails.model

import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum

/**
 * The header of the sale details: the buyer, the number of items, the state date and the states
 * that pick the header's texts.
 */
data class SalesDetailsHeaderData(
    val buyerLogin: String? = null,
    val itemCount: Int = 0,
    /** In milliseconds. */
    val stateDate: Long? = null,
    /** The first state found among the items. */
    val firstItemState: StateTypeEnum? = null,
    val isDropPoint: Boolean = false,
    val isPickupShipping: Boolean = false,
    /** Several items are in a claim-like state. */
    val hasMultipleSubStates: Boolean = false,
    /** The claim or commitment state shared by the items, if any. */
    val subState: StateTypeEnum? = null,
    /** The main state of the sale. */
    val stateType: StateTypeEnum? = null,
    val isCancelled: Boolean = false,
    val isRefunded: Boolean = false,
    val isReturned: Boolean = false
) {
    var trackingTag: AfterShipTagEnum? = null
    var isNpsEligible: Boolean = false
}
