package com.belnolin.buyerapp.feature.product.model

/**
 * The "sell yours" block of a product page: the product and the best price it sells at now.
 */
class ProductDetailsSellData(val productId: Long?, val bestPrice: Double?)
