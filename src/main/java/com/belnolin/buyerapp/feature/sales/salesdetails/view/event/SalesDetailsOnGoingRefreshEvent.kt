package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementResult

/**
 * Posted on the Rx bus by SalesDetailsOnGoingFragment.
 * Handled in OnGoingSalesFragment.
 */
class SalesDetailsOnGoingRefreshEvent(val result: SalesManagementResult?)
