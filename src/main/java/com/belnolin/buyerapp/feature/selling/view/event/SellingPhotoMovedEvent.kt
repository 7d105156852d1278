package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingPhotosGridViewHolder.
 * Handled in SellingStepPhotosFragment.
 */
class SellingPhotoMovedEvent(val fromPosition: Int, val toPosition: Int)
