package com.belnolin.buyerapp.feature.product.view.event

/**
 * Handled in ProductAttributeSelectorFragment.
 */
class ProductSelectSizeClickEvent(val size: String?)
