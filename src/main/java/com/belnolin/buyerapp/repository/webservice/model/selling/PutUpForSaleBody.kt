/*
 * Request body for putting an item up for sale. The var fields default to null so they can be
 * filled in after construction, and shipping is the only non-null field.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

data class PutUpForSaleBody(
        var title: String? = null,
        var prdTypeCode: Int? = null,
        val description: String?,
        val powerSupply: Boolean?,
        val quantity: Int?,
        val quality: SellingAdvertQualityEnum?,
        val price: String?,
        val photos: List<Long>?,
        var zipCode: String? = null,
        var phoneNumber: String? = null,
        val shipping: String,
        var attributes: List<Map<String, String>>? = null
)
