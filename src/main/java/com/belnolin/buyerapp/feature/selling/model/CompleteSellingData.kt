package com.belnolin.buyerapp.feature.selling.model

/**
 * The answer to putting an advert up for sale: the advert created.
 */
class CompleteSellingData(val advertId: Long? = null, val productId: Long? = null)
