package com.belnolin.buyerapp.feature.advert.view.fragment

/**
 * Condition of the item an advert sells
 */
enum class PMAdvertQualityEnum {
    NEW,
    LIKE_NEW,
    VERY_GOOD,
    GOOD,
    ACCEPTABLE,
    OUT_OF_ORDER
}
