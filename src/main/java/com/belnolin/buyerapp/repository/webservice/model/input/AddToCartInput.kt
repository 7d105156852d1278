package com.belnolin.buyerapp.repository.webservice.model.input

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences

/**
 * Request parameters: adding an advert to the cart, with the campaign that brought the user
 */
data class AddToCartInput(
    val campaignPreferences: CampaignPreferences,
    var userAccountId: String? = null
) {
    var advertId: Long? = null
    var negotiated: Boolean? = null
    var pickUpStoreId: String? = null
    var itmSourceCode: ItmSourceCodeEnum? = null
    var userSponsoredAdsId: String? = null

    /**
     * The fields that are set, as request parameters
     */
    val parameters: Map<String, String>
        get() = listOfNotNull(
            userAccountId?.let { "userId" to it },
            advertId?.let { "advertId" to it.toString() },
            negotiated?.let { "negotiated" to it.toString() },
            pickUpStoreId?.let { "pickUpStoreId" to it },
            itmSourceCode?.let { "itmSourceCode" to it.name },
            userSponsoredAdsId?.let { "userSponsoredAdsId" to it },
            campaignPreferences.getCampaignId()?.takeIf { it.isNotEmpty() }?.let { "trackingId" to it },
        ).toMap()
}
