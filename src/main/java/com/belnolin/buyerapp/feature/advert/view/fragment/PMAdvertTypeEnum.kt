package com.belnolin.buyerapp.feature.advert.view.fragment

/**
 * Kind of offer an advert is: new, used, refurbished or collectible
 */
enum class PMAdvertTypeEnum {
    NEW,
    USED,
    REFURBISHED,
    COLLECTIBLE
}
