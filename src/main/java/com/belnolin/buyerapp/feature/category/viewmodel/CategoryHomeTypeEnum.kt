package com.belnolin.buyerapp.feature.category.viewmodel

/** The block types of a category home page, as the web service names them in `CategoryHomeBlock.type`. */
enum class CategoryHomeTypeEnum(val type: String) {
    NAVIGATION("navigation"),
    MANUAL_SELECTION("manual_selection"),
    ITEM("item"),
    BANNER("banner"),
    FLUX("flux"),
    URL_SELECTION("url_selection"),
    PRODUCT_LISTING("product_listing")
}
