package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.repository.webservice.model.product.EnergyConsumption

/**
 * The gallery of a product page. transitionData carries the image shown during the opening
 * transition, which runs once (isTransitionOver).
 */
class ProductDetailsGalleryData(
    val imageUrls: List<String>?,
    val transitionData: ProductDetailsTransitionData? = null,
    var currentItem: Int = 0,
    val repairabilityImageUrl: String? = null,
    val energyConsumption: EnergyConsumption? = null,
    var isTransitionOver: Boolean = false
)
