package com.belnolin.buyerapp.feature.messaging.event

/**
 * Posted on the Rx bus by SellingPhotoViewHolder.
 * Handled in SellingStepPhotosFragment.
 */
class ReloadPhotoClickEvent(val position: Int)
