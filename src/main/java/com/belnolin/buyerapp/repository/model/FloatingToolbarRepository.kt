package com.belnolin.buyerapp.repository.model

import androidx.annotation.VisibleForTesting
import com.belnolin.buyerapp.extension.stripDiacritics
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.cache.FileHelper
import com.belnolin.buyerapp.repository.preferences.SearchHistoryPreferences
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.custom.OpenSellerType
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSuggestions
import com.belnolin.buyerapp.repository.webservice.model.search.ToolbarSearchSuggestion
import com.belnolin.buyerapp.util.PartnerSellerHelper

class FloatingToolbarRepository(
    private val service: SearchService = PMRestClient.shared.searchService,
    private val partnerSellerHelper: PartnerSellerHelper = PartnerSellerHelper
) {

    suspend fun fetchSuggestion(query: String): ResponseWrapper<SearchSuggestions> {
        val result = runCatching { service.getSuggestions(query) }
        // A thrown failure becomes an error wrapper instead of propagating. getOrThrow is reached
        // only on success, so it never throws here.
        return result.exceptionOrNull()?.let(WebServiceResponseMapper::mapError)
            ?: WebServiceResponseMapper.mapResponse(result.getOrThrow())
    }

    @VisibleForTesting
    internal suspend fun getAllSellers(): List<FilePartnerSeller>? {
        // The "partnerSellers" file is read and parsed again on every call.
        return partnerSellerHelper.parseSellers(FileHelper.readFileContent("partnerSellers"))
    }

    suspend fun getPartnerSellers(query: String): List<FilePartnerSeller>? {
        val partnerSellers = getAllSellers() ?: return null
        // A blank query never reaches filtering, and an empty seller list also yields null.
        if (query.isBlank() || partnerSellers.isEmpty()) return null
        // filter sellers to return the most appropriate results based on the provided text
        return partnerSellers.filterSellersByKeyword(query)
    }

    /**
     * Filters sellers to return the most relevant results based on diacritics insensitive search
     * input priority: first a "starts with" match on SUPER_PRO type, then on OPEN_ECOMMERCE type;
     * if the text length is >= 3, also assign results if there is a diacritics insensitive "contains"
     * matching.
     */
    private fun List<FilePartnerSeller>.filterSellersByKeyword(query: String): List<FilePartnerSeller>? {
        // Normalize the query by removing diacritics and empty spaces and full stops
        val queryNormalized = query.stripDiacritics().replace("\\s|\\.".toRegex(), "")
        // search only start with if query length < 3
        val searchContains = queryNormalized.length >= 3

        // searching by name starting with
        fun String.startsWithIgnoreCase(other: String) = startsWith(other, ignoreCase = true)
        // searching by name containing expression
        fun String.containsIgnoreCase(other: String) = contains(other, ignoreCase = true)

        // Takes the first seller of the given type, in list order. A seller with a null
        // searchableName never matches.
        fun List<FilePartnerSeller>.pickSeller(
            query: String,
            openSellerType: String,
            filterKeyword: (String, String) -> Boolean
        ): FilePartnerSeller? = firstOrNull { seller ->
            seller.type == openSellerType && filterKeyword(
                seller.searchableName?.stripDiacritics() ?: return@firstOrNull false,
                query
            )
        }

        // pick the first seller of each type whose normalized searchableName matches the query
        val superProSeller =
            pickSeller(
                queryNormalized,
                OpenSellerType.SUPER_PRO.type,
                String::startsWithIgnoreCase
            )
                ?: if (searchContains) pickSeller(
                    queryNormalized,
                    OpenSellerType.SUPER_PRO.type,
                    String::containsIgnoreCase
                ) else null
        // This uses the same fallback as SUPER_PRO: a "contains" match is tried only when the
        // normalized query has at least 3 characters. For example, "a b." normalizes to "ab", so
        // only a "starts with" match is tried.
        val openEcommerceSeller =
            pickSeller(
                queryNormalized,
                OpenSellerType.OPEN_ECOMMERCE.type,
                String::startsWithIgnoreCase
            )
                ?: if (searchContains) pickSeller(
                    queryNormalized,
                    OpenSellerType.OPEN_ECOMMERCE.type,
                    String::containsIgnoreCase
                ) else null
        // At most two sellers come back, SUPER_PRO first and then OPEN_ECOMMERCE. An empty result
        // becomes null, so callers get null for "no match" just as for a blank query.
        return listOfNotNull(superProSeller, openEcommerceSeller).takeIf(List<FilePartnerSeller>::isNotEmpty)
    }

    /**
     * Search history stored in the search history preferences
     */
    var searchHistory: List<ToolbarSearchSuggestion>
        get() = SearchHistoryPreferences.getSearchHistoryPreference()
        set(value) {
            // Every assignment writes to preferences, and every read of the getter goes back to
            // preferences, so no copy is kept here.
            SearchHistoryPreferences.saveSearchHistoryPreference(value)
        }
}
