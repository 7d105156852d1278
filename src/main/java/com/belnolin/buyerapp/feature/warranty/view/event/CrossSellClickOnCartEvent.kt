/*
 * Carries a cross-sell product, its cart selection at the time of the tap, and the row's adapter
 * position.
 */
package com.belnolin.buyerapp.feature.warranty.view.event

import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSell

class CrossSellClickOnCartEvent(
    val product: ProductCrossSell,
    val selected: Boolean,
    val position: Int
)
