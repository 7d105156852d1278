package com.belnolin.buyerapp.feature.sales.salesdetails.model

/**
 * An item of a sale offered for selection, and whether it can be selected.
 */
class AdvertSelectionData(val product: SalesDetailsProductData, val isSelectionEnabled: Boolean)
