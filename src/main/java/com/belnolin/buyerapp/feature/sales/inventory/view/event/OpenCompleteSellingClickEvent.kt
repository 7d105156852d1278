package com.belnolin.buyerapp.feature.sales.inventory.view.event

/**
 * Posted on the Rx bus by FinalizedSalesFragment, InventoryFragment, OnGoingSalesFragment.
 */
class OpenCompleteSellingClickEvent
