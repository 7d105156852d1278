package com.belnolin.buyerapp.feature.giftcard.viewmodel

enum class GiftCardHomePageEnum {
    SHOP, MY_CARDS
}
