package com.belnolin.buyerapp.feature.sales.inventory.view.event

import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct

/**
 * Handled in InventoryFragment.
 */
class InventoryProductClickEvent(val product: PMProduct, val position: Int)
