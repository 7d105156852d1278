/*
 * Fetches search results for listing the values of one filter. It sends a product search built
 * from the current keyword, location, category level and every other selected sub filter.
 * getValues fills a SearchInput from the preferences and its arguments, turns it into request
 * parameters and calls the search service. It then converts the outcome into a ResponseWrapper
 * through WebServiceResponseMapper. The repository keeps no state of its own, and each call reads
 * the filters flag and the user id from the injected preferences at that moment.
 */
package com.belnolin.buyerapp.repository.model

import com.google.android.gms.maps.model.LatLng
import com.belnolin.buyerapp.feature.filter.viewmodel.FiltersTypeEnum
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult

/**
 * Each dependency defaults to the shared REST client's search service or to the preference object
 * itself, so the repository can be built with no arguments.
 */
class FilterValuesRepository(
    private val service: SearchService = PMRestClient.shared.searchService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences
) {

    suspend fun getValues(
        pattern: String?,
        subFilters: List<Filter>?,
        address: LocationAddress?,
        sellerNavigationType: SellerNavigationTypeEnum?,
        sellerLogin: String?,
        advertsSelectionId: String?,
        categories: List<Category>?,
        filtersType: Int?,
        filter: Filter?
    ): ResponseWrapper<SearchResult> {

        // build the input object for the call
        val input = SearchInput(
            keyword = pattern,
            sort = "ALL",
            isAutocomplete = false,
            isFilters = settingsPreferences.isFiltersEnabled(),
            userIdString = userDataPreferences.getUserIdString()
        )

        // A given address adds coordinates and turns alternative results off. Without one,
        // alternatives are allowed, so the flag is set explicitly in both branches.
        if (address != null) {
            input.location = LatLng(address.latitude, address.longitude)
            input.disableAlternativeResults = true
        } else {
            input.disableAlternativeResults = false
        }

        // filtersType selects which category level narrows the search. SUB_CATEGORY needs at least
        // one entry and SUB_CATEGORY_2 at least two. Any other value uses the last entry, or none
        // when the list is empty. CATEGORY sends null.
        if (categories != null) {
            input.selectedCategories = (
                when (filtersType) {
                    FiltersTypeEnum.CATEGORY.ordinal -> null
                    FiltersTypeEnum.SUB_CATEGORY.ordinal -> categories[0].name
                    FiltersTypeEnum.SUB_CATEGORY_2.ordinal -> categories[1].name
                    else -> categories.lastOrNull()?.name
                }
            )
        }

        if (filter != null) {
            val key = filter.key
            if (key != null) {
                // keep every sub filter except the one being requested
                input.selectedSubFilters = (subFilters?.filter {
                    val subFilterKey = it.key
                    subFilterKey != null && !subFilterKey.contentEquals(key)
                })
            }
        }
        // Seller fields are sent only when a login is present, and even then the navigation type
        // and selection id may still be null.
        if (sellerLogin != null) {
            input.sellerNavigationType = sellerNavigationType
            input.sellerLogin = sellerLogin
            input.advertsSelectionId = advertsSelectionId
        }
        val parameters = input.parameters

        // Exceptions thrown by the service call are not rethrown. mapError turns them into the
        // returned wrapper, so callers check the wrapper's state instead of catching.
        return runCatching {
            service.searchProducts(parameters)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }
}
