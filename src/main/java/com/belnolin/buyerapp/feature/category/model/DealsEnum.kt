package com.belnolin.buyerapp.feature.category.model

/**
 * The deal entries of the menu drawer, by the name the drawer item carries.
 */
enum class DealsEnum(val id: String) {
    RAKUTEN_DEALS("rakuten_deals"),
    BEST_USED("best_used"),
    CREW("crew"),
    GIFTCARD_HUB("giftcard_hub")
}
