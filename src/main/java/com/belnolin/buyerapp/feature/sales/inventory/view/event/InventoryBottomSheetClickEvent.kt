package com.belnolin.buyerapp.feature.sales.inventory.view.event

/**
 * Handled in InventoryFragment.
 */
class InventoryBottomSheetClickEvent(val option: Int, val position: Int)
