package com.belnolin.buyerapp.feature.product.model

/**
 * The texts of a product description: its headline, caption, topic, and the description before
 * and after the editorial part.
 */
data class DescriptionData(
    val headline: String?,
    val caption: String?,
    val topic: String?,
    val beforeEdit: String?,
    val afterEdit: String?
)
