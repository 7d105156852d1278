package com.belnolin.buyerapp.feature.selling.model

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum

/**
 * A quality offered at the quality step, and the state of its row.
 */
class SellingStepQualityData(val quality: SellingAdvertQualityEnum?, val isSelected: Boolean, val isEnabled: Boolean)
