package com.belnolin.buyerapp.feature.product.model

/**
 * A line of the crew conditions; the first one is drawn apart.
 */
class CrewCondition(val condition: String, val isFirstCondition: Boolean)
