package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.webservice.model.product.Cashback

/**
 * A partner seller as the partner sellers file lists it (the service's JSON, stored as is and parsed
 * back by PartnerSellerHelper). type is one of OpenSellerType's values.
 */
data class FilePartnerSeller(
    val type: String? = null,
    val name: String? = null,
    val url: String? = null,
    val affUrl: String? = null,
    val imageUrl: String? = null,
    val imgUrlType: String? = null,
    val imageId: String? = null,
    val label: String? = null,
    val description: String? = null,
    val sellerId: String? = null,
    val sellerLogin: String? = null,
    val shortName: String? = null,
    val searchableName: String? = null,
    val cashback: Cashback? = null
)
