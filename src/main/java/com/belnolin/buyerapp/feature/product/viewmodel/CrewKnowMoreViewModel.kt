package com.belnolin.buyerapp.feature.product.viewmodel

/**
 * "Know more" about a partner's cashback: the partner, the cashback value and its label, and
 * whether the cashback terms are hidden.
 */
class CrewKnowMoreViewModel(
    val partnerName: String,
    val cashbackValue: Double?,
    val hideCashbackTerm: Boolean,
    val cashbackLabel: String
)
