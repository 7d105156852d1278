package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Handled in SellingFragment.
 */
class SellingGalleryPhotoClickEvent
