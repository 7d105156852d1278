package com.belnolin.buyerapp.feature.home.model

/**
 * The products of a sales campaign block. addBestPrice is set when an item has its best prices
 * to show, addCampaignType when an item has a crossed price without a campaign type, which then
 * gets a header.
 */
class ProductBlock(
    productItems: List<ProductItem>,
    val moreUrl: String?,
    addBestPrice: Boolean,
    addCampaignType: Boolean
) {
    val itemList: List<ProductItem> = productItems
    val hasItemWithAllPrices: Boolean = addBestPrice
    val hasCrossedPriceWithHeader: Boolean = addCampaignType
}
