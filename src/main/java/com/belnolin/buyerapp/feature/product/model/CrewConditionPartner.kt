package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayConfiguration

/**
 * The partner brand heading the crew conditions, and the cashback it gives (its terms hidden when
 * hideCashbackTerm), and its Club R Pay settings (the boost badge).
 */
class CrewConditionPartner(
    val name: String?,
    val logo: String?,
    val illustration: String?,
    val illustrationBackground: String?,
    val cashback: Double?,
    val isPointsCashback: Boolean,
    val isMultiOffer: Boolean,
    val isBoost: Boolean,
    val hideCashbackTerm: Boolean = false,
    val clubrpay: ClubRPayConfiguration? = null
)
