package com.belnolin.buyerapp.feature.home.model

import com.belnolin.buyerapp.feature.home.viewmodel.BlockTypeEnum

/**
 * A block of the home page that failed to load, with what is needed to load it again.
 */
data class FailedBlock(
    val type: BlockTypeEnum,
    val recommendedCategories: RecommendedCategories? = null,
    val salesCampaign: SalesCampaign? = null,
    val recommendationCampaign: RecommendationCampaign? = null
)
