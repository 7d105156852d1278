package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.feature.selling.model.SellingStepQualityData
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum

/**
 * The condition step of the advert form: the conditions of the product type, one of them chosen.
 * A condition for professionals only is shown disabled to an individual.
 */
class SellingStepQualityViewModel(
    private var selectedQuality: SellingAdvertQualityEnum?,
    private val qualities: List<SellingQualityData>?,
    private val isSellerPro: Boolean
) {
    fun getQualities(): List<SellingStepQualityData> = qualities.orEmpty().map {
        SellingStepQualityData(
            quality = it.quality,
            isSelected = it.quality != null && it.quality == selectedQuality,
            isEnabled = isSellerPro || !it.proOnly
        )
    }

    /** Chooses the condition of the row at [position] and returns it (null for no such row). */
    fun findQuality(position: Int): SellingAdvertQualityEnum? {
        selectedQuality = qualities?.getOrNull(position)?.quality
        return selectedQuality
    }
}
