package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingPhotoViewHolder.
 * Handled in SellingStepPhotosFragment.
 */
class SellingPhotoEditClickEvent(val position: Int)
