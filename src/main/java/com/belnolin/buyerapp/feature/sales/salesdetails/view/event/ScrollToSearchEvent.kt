package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum

/**
 * Handled in InventoryFragment, OnGoingSalesFragment.
 */
class ScrollToSearchEvent(val searchType: SearchTypeEnum)
