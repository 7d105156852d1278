package com.belnolin.buyerapp.feature.product.model

/**
 * The "sell yours" block of a product page.
 */
class ProductDetailsSellData
