package com.belnolin.buyerapp.feature.clickandcollect.view.event

/**
 * Posted on the Rx bus by AllStoresBottomSheetViewHolder.
 */
class StoreClickedEvent(val position: Int)
