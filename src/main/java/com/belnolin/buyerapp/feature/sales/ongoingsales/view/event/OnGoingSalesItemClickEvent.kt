package com.belnolin.buyerapp.feature.sales.ongoingsales.view.event

import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel

/**
 * Posted on the Rx bus by OnGoingSaleViewHolder.
 * Handled in OnGoingSalesFragment.
 */
class OnGoingSalesItemClickEvent(val sale: SalesManagementParcel)
