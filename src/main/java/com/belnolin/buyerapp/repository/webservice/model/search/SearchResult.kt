/*
 * Holds one search response as a data class that Android can write to a Parcel and rebuild from
 * it, so it can travel in a Bundle or Intent. Every property has a default, so an empty instance
 * can be built. Most properties are nullable, while the two highlight lists default to empty lists
 * instead.
 */
package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.SuggestedFilters
import com.belnolin.buyerapp.repository.webservice.model.seller.PMSeller
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchResult(
    val title: String? = null,
    val originalKeyword: String? = null,
    val selectedCategoryAndSubcategories: List<Category>? = null,    // categories which are selected
    val selectedFilters: List<Filter>? = null,                       // filters which are selected
    val filters: List<Filter>? = null,                               // Filter list
    val categories: List<Category>? = null,                          // Category list
    var products: List<SearchProduct>? = null,                    // SearchProduct list
    val sortsType: List<SortType>? = null,
    val sortTypeIndex: Int = 0,                               // Index of (sortsType) which is selected
    val forcedAlternativeResultType: AlternativeResultTypeEnum? = null,
    val totalResultProductsCount: Int? = null,                       // total result count
    val resultProductsCount: Int? = null,                            // Current result count
    val maxPageNumber: Int? = null,
    val maxProductsPerPage: Int? = null,

    val seller: PMSeller? = null,                    // PMSeller info
    val shop: Shop? = null,                          // Shop info

    val quickFilters: List<QuickFilter>? = null,     // QuickFilter
    val suggestedKeyword: String? = null,
    val suggestedFilters: SuggestedFilters? = null,
    val didYouMeanKeyword: String? = null,
    val shippingMethods: ShippingMethods? = null,
    val combinedSearches: List<CombinedSearches>? = null,
    val partnersHighlight: List<PartnerHighlight> = listOf(),
    val sellersHighlight: List<SellerHighlight> = listOf()
) : Parcelable
