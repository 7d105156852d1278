package com.belnolin.buyerapp.feature.product.model

/**
 * A product review is the review the product service returns.
 */
typealias Review = com.belnolin.buyerapp.repository.webservice.model.product.Review
