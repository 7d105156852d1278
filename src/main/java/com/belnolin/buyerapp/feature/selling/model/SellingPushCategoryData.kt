package com.belnolin.buyerapp.feature.selling.model

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory

/**
 * A category offered for a pushed product, and whether it is the one chosen.
 */
class SellingPushCategoryData(val category: SellingCategory, val isSelected: Boolean)
