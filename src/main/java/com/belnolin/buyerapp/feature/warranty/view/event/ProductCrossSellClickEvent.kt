/*
 * Carries the cross-sell product whose card was tapped.
 */
package com.belnolin.buyerapp.feature.warranty.view.event

import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSell

class ProductCrossSellClickEvent(val product: ProductCrossSell)
