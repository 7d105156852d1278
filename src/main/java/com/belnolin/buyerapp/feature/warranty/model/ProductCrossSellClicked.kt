package com.belnolin.buyerapp.feature.warranty.model

/**
 * An add or a removal of a cross-sell product in the warranty sheet, and whether it went through.
 */
class ProductCrossSellClicked(val index: Int, val title: String?, val isActionDelete: Boolean, val isSuccessful: Boolean)
