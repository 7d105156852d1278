/*
 * Result of an advert submission: the product and advert ids, the errors (empty by default) and a
 * first-sale flag that defaults to false.
 */
package com.belnolin.buyerapp.repository.webservice.model.selling

data class SellingAdvertSubmitResult(
        var productId: Long?,
        var advertId: Long?,
        var errors: List<SellingAdvertSubmitError>? = ArrayList(),
        val firstSell: Boolean = false
)
