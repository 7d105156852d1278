package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.AdvertTypeCount

/**
 * The state filters of the other offers: the count and best price by state, and the state chosen.
 */
class MoreOffersFiltersData(
    val moreSellersAdverts: List<AdvertTypeCount>,
    val isFromMoreOffersDetails: Boolean,
    val selectedAdvertType: PMAdvertTypeEnum? = null
)
