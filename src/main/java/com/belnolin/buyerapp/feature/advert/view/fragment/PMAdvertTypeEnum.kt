package com.belnolin.buyerapp.feature.advert.view.fragment

/**
 * Kind of offer an advert is: new, used, refurbished or collectible; [type] is the code the web
 * services use for it, [value] its label.
 */
enum class PMAdvertTypeEnum(val type: String, val value: String) {
    NEW("NEW", "New"),
    USED("USED", "Used"),
    REFURBISHED("REFURBISHED", "Refurbished"),
    COLLECTIBLE("COLLECTIBLE", "Collectible")
}
