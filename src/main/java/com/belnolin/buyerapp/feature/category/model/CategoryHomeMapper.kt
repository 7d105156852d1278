package com.belnolin.buyerapp.feature.category.model

import com.belnolin.buyerapp.feature.buysearch.model.BuySearchMapper
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.repository.webservice.model.search.SearchProduct

/**
 * The product listing of a category home shows its products as the search does.
 */
object CategoryHomeMapper {
    fun toProduct(product: SearchProduct): Product = BuySearchMapper.toGlobalProduct(product, null, true)
}
