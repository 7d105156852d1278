/*
 * Data to open a product page: the product's scope and ids, its list position and category, and an
 * optional view with data for the shared animation.
 */
package com.belnolin.buyerapp.common.event

import android.view.View
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData

data class StartProductDetailsPageEvent(
    val productScope: String?,
    val productId: Long?,
    val baseProductId: Long?,
    val advertId: Long?,
    val position: Int,
    val categoryRef: Long?,
    val animationView: View?,
    val animationViewElementData: ProductDetailsTransitionData?
)
