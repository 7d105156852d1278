package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by MetaVariantViewHolder.
 * Handled in MetaVariantSelectionBottomSheetFragment.
 */
class MetaVariantClickEvent(private val variantId: Int) {
    fun getVariantId() = variantId
}
