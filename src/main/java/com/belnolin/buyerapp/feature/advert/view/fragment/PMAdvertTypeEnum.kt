package com.belnolin.buyerapp.feature.advert.view.fragment

/**
 * Kind of offer an advert is: new, used, refurbished or collectible; [type] is the code the web
 * services use for it.
 */
enum class PMAdvertTypeEnum(val type: String) {
    NEW("NEW"),
    USED("USED"),
    REFURBISHED("REFURBISHED"),
    COLLECTIBLE("COLLECTIBLE")
}
