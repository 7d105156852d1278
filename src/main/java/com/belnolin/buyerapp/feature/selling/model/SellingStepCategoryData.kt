package com.belnolin.buyerapp.feature.selling.model

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType

/**
 * The category step of the selling funnel: all categories, and the type found for the product.
 */
class SellingStepCategoryData(val categories: List<SellingCategory?>?, val type: SellingType?)
