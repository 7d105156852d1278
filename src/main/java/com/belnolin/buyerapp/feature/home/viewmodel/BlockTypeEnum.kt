package com.belnolin.buyerapp.feature.home.viewmodel

/** The home page blocks; [type] is the block type the web service sends (`Block.type`). */
enum class BlockTypeEnum(val type: String) {
    CAROUSEL("carousel"),
    CLUB_RAKUTEN("club_rakuten"),
    DIVIDER("divider"),
    IMAGE("image"),
    CATEGORIES("categories"),
    ADS("ads"),
    R_ADS("r_ads"),
    PRODUCTS("products"),
    RECOMMENDATIONS("recommendations"),
    BANNERS_GENERATOR("banners_generator"),
    HISTORY("history"),
    LOADING_CATEGORIES("loading_categories"),
    LOADING_ADS("loading_ads"),
    LOADING_PRODUCTS("loading_products"),
    LOADING_RECOMMENDATIONS("loading_recommendations"),
    LOADING_BANNER_GENERATOR("loading_banner_generator"),
    BLOCK_FAILED("block_failed")
}
