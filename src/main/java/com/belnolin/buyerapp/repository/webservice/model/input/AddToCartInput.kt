package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * Request parameters: adding an advert to the cart. The campaign that brought the user is handed in
 * by the callers; it reaches the server through the tracking parameters PMRestClient adds to every
 * request.
 */
data class AddToCartInput(
    val campaignPreferences: Any? = null,
    var userAccountId: String? = null
) {
    var advertId: Long? = null
    var negotiated: Boolean? = null
    var pickUpStoreId: String? = null
    var itmSourceCode: Any? = null
    var userSponsoredAdsId: String? = null

    val parameters: MutableMap<String, String>
        get() = parametersOf(
            "userId" to userAccountId,
            "advertId" to advertId,
            "negotiated" to negotiated,
            "pickUpStoreId" to pickUpStoreId,
            "itmSourceCode" to itmSourceCode,
            "userSponsoredAdsId" to userSponsoredAdsId
        )
}
