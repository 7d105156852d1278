package com.belnolin.buyerapp.feature.buysearch.model

import com.belnolin.buyerapp.repository.webservice.model.search.CombinedSearches
import com.belnolin.buyerapp.repository.webservice.model.search.SearchProduct

/**
 * Turns the products of the search web service into the products the result lists show.
 */
object BuySearchMapper {

    /**
     * The image is the first of the product's images, and the advert its first advert. A crossed
     * price shows only when showCrossedPrice is set and the buybox has a price to cross out. A
     * product with a contributor (an author) is a book. sortKey does not change the product.
     */
    fun toGlobalProduct(product: SearchProduct, sortKey: String?, showCrossedPrice: Boolean): Product = Product(
        id = product.id,
        baseProductId = product.baseProductId,
        advertId = product.adverts?.firstOrNull()?.advertId,
        isMemo = product.isMemo,
        buybox = product.buybox,
        newBestPrice = product.newBestPrice,
        usedBestPrice = product.usedBestPrice,
        isRefurbished = product.isRefurbished,
        headline = product.headline ?: product.title,
        caption = product.caption,
        topic = product.topic,
        reviewsAverageNote = product.reviewsAverageNote,
        nbReviews = product.nbReviews,
        imageUrl = product.imagesUrls.firstOrNull(),
        bestAdvertPickupData = product.bestAdvertPickupData,
        globalRating = product.globalRating,
        hasCrossedPrice = showCrossedPrice && product.buybox?.let {
            it.saleCrossedPrice != null || it.saleCampaign?.priceBeforeCampaign != null
        } == true,
        isCrew = product.isCrew == true,
        isBook = product.contributor != null,
        isDeliveredByRakuten = product.isDeliveredByRakuten == true
    )

    /**
     * A seller's shop lists its products as the global search does, crossed prices included.
     */
    fun toSellerProduct(product: SearchProduct, keyword: String?): Product = toGlobalProduct(product, null, true)

    fun toGlobalCombinedSearches(
        combinedSearches: CombinedSearches,
        sortKey: String?,
        showCrossedPrice: Boolean
    ): GlobalCombinedSearches = GlobalCombinedSearches(
        combinedSearches.keyword ?: "",
        combinedSearches.products?.map { toGlobalProduct(it, sortKey, showCrossedPrice) } ?: emptyList()
    )
}
