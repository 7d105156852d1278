package com.belnolin.buyerapp.feature.sales.inventory.view.event

/**
 * Handled in InventoryFragment.
 */
class InventoryBottomSheetClickEvent(val option: String, val position: Int)
