package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPriceSuggestion

/** A price suggestion for one condition of the product being sold (SellingStepPriceQuantityViewModel). */
typealias ProductData = Pair<SellingPriceSuggestion, SellingAdvertQualityEnum>
