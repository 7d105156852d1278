package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.repository.webservice.model.product.StatesInfo

/**
 * The explanation of the refurbished grades ([statesInfo]), opened on the offer's grade
 * ([quality], a PMAdvertQualityEnum ordinal).
 */
class AspectRefurbishedSelectionViewModel(
    val statesInfo: StatesInfo?,
    val quality: Int?,
    val productDetailsTrackingData: ProductDetailsTrackingData?
)
