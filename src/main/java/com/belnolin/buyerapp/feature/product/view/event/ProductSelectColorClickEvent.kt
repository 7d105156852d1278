package com.belnolin.buyerapp.feature.product.view.event

/**
 * Handled in ProductAttributeSelectorFragment.
 */
class ProductSelectColorClickEvent(val color: String?)
