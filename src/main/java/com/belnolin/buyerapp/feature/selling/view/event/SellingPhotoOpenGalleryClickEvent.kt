package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Handled in SellingStepPhotosFragment.
 */
class SellingPhotoOpenGalleryClickEvent
