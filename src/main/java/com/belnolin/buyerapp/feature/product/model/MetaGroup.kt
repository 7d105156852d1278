package com.belnolin.buyerapp.feature.product.model

/**
 * The variant selectors of a product (size, colour...): their labels, the values chosen, and
 * whether each can be changed.
 */
class MetaGroup(
    val primarySelectorLabel: String?,
    val primarySelectorValue: String?,
    val isPrimarySelectorEnabled: Boolean,
    val secondarySelectorLabel: String? = null,
    val secondarySelectorValue: String? = null,
    val isSecondarySelectorEnabled: Boolean = false
)
