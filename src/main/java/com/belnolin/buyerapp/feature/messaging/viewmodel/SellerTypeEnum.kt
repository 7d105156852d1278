package com.belnolin.buyerapp.feature.messaging.viewmodel

/** Seller types as the web service spells them (read with valueOf). */
enum class SellerTypeEnum {
    INDIVIDUAL, PRO
}
