package com.belnolin.buyerapp.feature.product.view.event

/**
 * Handled in BuyboxViewHolder, ProductDetailsGalleryAdapter.
 */
class CleanProductEvent
