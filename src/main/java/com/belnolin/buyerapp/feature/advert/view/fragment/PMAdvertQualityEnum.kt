package com.belnolin.buyerapp.feature.advert.view.fragment

/**
 * Condition of the item an advert sells, with its readable label ([quality]).
 */
enum class PMAdvertQualityEnum(val quality: String) {
    NEW("New"),
    LIKE_NEW("Like new"),
    VERY_GOOD("Very good condition"),
    GOOD("Good condition"),
    ACCEPTABLE("Acceptable condition"),
    OUT_OF_ORDER("Out of order")
}
