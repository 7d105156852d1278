package com.belnolin.buyerapp.feature.category.model

import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.repository.webservice.model.category.ManualSelectionProduct

/**
 * A sales campaign block once its products came back; productsCount is the campaign's total.
 */
class LoadedSalesCampaignProducts(
    val campaign: CategoryHomeBlock,
    val products: List<ManualSelectionProduct>,
    val productsCount: Int
)
