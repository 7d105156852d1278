/*
 * Runs the product search behind the filters screen. It combines keyword, sort, location, selected
 * sub filters, the deepest category, travel radius, price range, shipping method and seller scope
 * into one SearchInput. getFilters converts that input to parameters, calls the search service and
 * maps either the response or the thrown error into a ResponseWrapper. The preferences supply the
 * filters flag and the user id on every call.
 */
package com.belnolin.buyerapp.repository.model

import com.google.android.gms.maps.model.LatLng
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
import kotlin.Pair

class FiltersRepository(
    private val searchService: SearchService = PMRestClient.shared.searchService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences
) {

    /**
     * isRecursive is set only when a keyword is given and no sub filters are selected. A null
     * pattern or a non-empty sub filter list turns it off.
     */
    suspend fun getFilters(
        pattern: String?,
        sort: String?,
        location: LocationAddress?,
        subFilterValues: List<Filter>?,
        categories: List<Category>?,
        travelRangeValue: String?,
        selectedPrice: Pair<Double?, Double?>?,
        shippingMethod: String?,
        sellerLogin: String?,
        sellerNavigationType: SellerNavigationTypeEnum?,
        advertsSelectionId: String?,
        disableAlternativeResults: Boolean
    ): ResponseWrapper<SearchResult> {
        // build the input object for the call
        val input = SearchInput(
            keyword = pattern,
            sort = sort,
            isAutocomplete = false,
            isRecursive = pattern != null && (subFilterValues == null || subFilterValues.isEmpty()),
            isFilters = settingsPreferences.isFiltersEnabled(),
            userIdString = userDataPreferences.getUserIdString()
        )

        if (location != null) {
            input.location = LatLng(location.latitude, location.longitude)
        }

        // Coordinates always force alternative results off, whatever the caller passed. Without a
        // location, the caller's flag is used as given.
        input.disableAlternativeResults = disableAlternativeResults || location != null

        if (subFilterValues != null && subFilterValues.isNotEmpty()) {
            input.selectedSubFilters = subFilterValues
        }

        // Only the last, deepest category is sent. An empty list leaves the input's default
        // untouched, just as an empty sub filter list does above.
        if (categories != null && categories.isNotEmpty()) {
            input.selectedCategories = categories[categories.size - 1].name
        }

        if (travelRangeValue != null) {
            // Every character except digits and dots is stripped, so a label such as "25 km"
            // becomes "25" and "1.5km" becomes "1.5".
            input.radius = travelRangeValue.replace("[^\\d.]".toRegex(), "")
        }

        // Price and shipping are assigned without a check, so null arguments are written into the
        // input as null.
        input.selectedPrice = selectedPrice
        input.selectedShippingMethod = shippingMethod
        if (sellerLogin != null) {
            input.sellerNavigationType = sellerNavigationType
            input.sellerLogin = sellerLogin
            input.advertsSelectionId = advertsSelectionId
        }
        val parameters = input.parameters

        return runCatching {
            searchService.searchProducts(parameters)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }
}
