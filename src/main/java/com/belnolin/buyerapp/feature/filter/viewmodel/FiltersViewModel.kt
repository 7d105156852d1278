/*
 * Holds the state of a product search filter screen: the current search criteria, the last search
 * result, and a flat list of typed display rows that a list adapter reads by position.
 * fetchFilters sends the current criteria to the repository and stores a successful response in
 * searchResult. loadSearchResult then copies that result into the selected filters, categories and
 * shipping values and rebuilds the rows. The update methods change working copies (categoryPath,
 * activeFilters, priceRange, location or shipping) that the next fetchFilters sends. A filter with
 * several values keeps them all in one string joined by "__".
 */
package com.belnolin.buyerapp.feature.filter.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.filter.model.CategoryItem
import com.belnolin.buyerapp.feature.filter.model.FilterItem
import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.feature.filter.model.OtherFilterItem
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.model.FiltersRepository
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.SuggestedFilters
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.repository.webservice.model.search.ShippingValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The location, distance, price and shipping constructor parameters only seed private or
 * restricted state below. The repository defaults to a new FiltersRepository when none is passed.
 */
@StabilityInferred(parameters = 0)
class FiltersViewModel(
    val searchQuery: String?,
    var advertType: String,
    val sellerNavigationType: SellerNavigationTypeEnum?,
    val sortOption: String?,
    val sellerId: String?,
    var selectedCategory: Category?,
    var activeFilters: MutableList<Filter>?,
    var categoryPath: MutableList<Category>?,
    locationAddress: LocationAddress?,
    distance: String?,
    priceRange: Pair<Double?, Double?>?,
    shippingType: String?,
    private val suggestionEnabled: Boolean,
    private val repository: FiltersRepository = FiltersRepository()
) : BaseViewModel() {

    // Location and shipping method exclude each other; both setters write the other's backing value directly.
    private var currentLocationAddress: LocationAddress? = locationAddress
    /**
     * loadSearchResult fills in this item's label later, by matching its name against the returned
     * shipping methods.
     */
    private var currentShippingValue: FilterValueItem? =
        shippingType?.let { FilterValueItem(null, it, true) }

    var locationAddress: LocationAddress?
        get() = currentLocationAddress
        set(value) {
            currentLocationAddress = value
            currentShippingValue = null
            // Distance only has meaning relative to an address, so clearing the address also drops
            // it. Setting a non-null address keeps the current distance.
            if (value == null) {
                this@FiltersViewModel.distance = null
            }
        }
    var distance: String? = distance
    /**
     * Set to -1 when loadSearchResult runs without a result.
     */
    var totalResultCount: Int = 0
        private set
    var selectedCategories: List<Category>? = null
        private set
    var selectedFilters: List<Filter>? = null
        private set
    var categories: List<Category>? = null
        private set
    var filters: List<Filter>? = null
        private set
    /**
     * Set by fetchFilters. While true, loadSearchResult only updates totalResultCount and leaves
     * the rows as they are.
     */
    var isRefreshing: Boolean = false
        private set

    /**
     * Written by fetchFilters on success and read by loadSearchResult. It is not cleared on
     * failure or by reset.
     */
    var searchResult: SearchResult? = null
    var suggestedFilters: SuggestedFilters? = null
    var shippingValues: List<ShippingValue>? = null
        private set
    var priceRange: Pair<Double?, Double?>? = priceRange
        private set
    var shippingValue: FilterValueItem?
        get() = currentShippingValue
        set(value) {
            // This setter also clears distance, so choosing a shipping method drops both location
            // and distance.
            currentShippingValue = value
            currentLocationAddress = null
            distance = null
        }
    /**
     * The first value of each pair is the row type. The second is its payload: the price pair, a
     * CategoryItem, an OtherFilterItem, a FilterItem, or null for the separator. Only
     * buildDisplayItems rebuilds the list; updatePriceRange patches the price row in place.
     */
    private val displayItems = arrayListOf<Pair<FiltersTypeEnum, Any?>>()
    /**
     * Holds the positions of the row just before the suggested-filter separator and of the
     * separator itself.
     */
    val separatorIndexes = arrayListOf<Int>()

    init {
        // Joins multi-value filters passed in by the caller, so the first fetch sends them in the
        // same form as loaded ones.
        normalizeFilterValues(activeFilters)
    }

    /**
     * Rows are added in a fixed order: price, category levels, delivery, distance (only with an
     * address), then either suggested filters or regular filters.
     */
    private fun buildDisplayItems() {
        displayItems.clear()
        separatorIndexes.clear()
        displayItems.add(Pair(FiltersTypeEnum.PRICE, priceRange))
        addCategoryItems()
        // The delivery row shows the shipping label if one is set, otherwise the address text.
        displayItems.add(
            Pair(
                FiltersTypeEnum.SHIPPING_METHOD,
                OtherFilterItem(
                    key = R.string.filter_deliver,
                    value = shippingValue?.label ?: locationAddress?.buildAddress()
                )
            )
        )
        if (locationAddress != null) {
            displayItems.add(
                Pair(
                    FiltersTypeEnum.DISTANCE,
                    OtherFilterItem(
                        key = R.string.filter_distance,
                        value = distance
                    )
                )
            )
        }
        // A non-empty category list means the user can still go deeper, so suggested filters are
        // shown instead of the regular filter list.
        if (!categories.isNullOrEmpty()) {
            addSuggestedFilterItems()
        } else {
            addFilterItems()
        }
    }

    // A filter with several values keeps all of them joined by "__" in its selected value.
    private fun normalizeFilterValues(filters: List<Filter>?) {
        // A filter without a selection defaults to its first value.
        filters?.forEach { filter ->
            if (filter.selectedValue == null) filter.selectedValue = filter.filterValues?.get(0)

            // Example: values "red" and "blue" give a selected value of "red__blue".
            if ((filter.filterValues?.size ?: 0) > 1) {
                filter.isMutlipleValueFilter = true
                filter.selectedValue?.value =
                    filter.filterValues?.joinToString("__") {
                        it.value.orEmpty()
                    }
            }
        }
    }

    /**
     * Filters depend on the category, so any category change drops the working, selected and
     * available filter lists.
     */
    private fun clearFilterLists() {
        activeFilters = null
        selectedFilters = null
        filters = null
    }

    /**
     * With no selected category, only an empty top-level category row is shown.
     */
    private fun addCategoryItems() {
        if (selectedCategories.isNullOrEmpty()) {
            displayItems.add(
                Pair(
                    FiltersTypeEnum.CATEGORY,
                    CategoryItem(key = R.string.filter_category, category = null)
                )
            )
            return
        }

        selectedCategories?.let {
            displayItems.add(
                Pair(
                    FiltersTypeEnum.CATEGORY,
                    CategoryItem(key = R.string.filter_category, category = it[0])
                )
            )
            // A single level shows an empty subcategory row. Two levels add an empty third-level
            // row only when more categories are available. Three levels show all three.
            if (it.size == 1) {
                displayItems.add(
                    Pair(
                        FiltersTypeEnum.SUB_CATEGORY,
                        CategoryItem(
                            key = R.string.filter_sous_category,
                            category = null
                        )
                    )
                )
            } else {
                displayItems.add(
                    Pair(
                        FiltersTypeEnum.SUB_CATEGORY,
                        CategoryItem(
                            key = R.string.filter_sous_category,
                            category = it[1]
                        )
                    )
                )
                if (it.size == 3) {
                    displayItems.add(
                        Pair(
                            FiltersTypeEnum.SUB_CATEGORY_2,
                            CategoryItem(
                                key = R.string.sub_category_2,
                                category = it[2]
                            )
                        )
                    )
                } else if (it.size == 2 && (categories?.size ?: 0) > 0) {
                    displayItems.add(
                        Pair(
                            FiltersTypeEnum.SUB_CATEGORY_2,
                            CategoryItem(
                                key = R.string.sub_category_2,
                                category = null
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * A selected filter with several values gets one row per value, and each row shares the same
     * Filter. Other selected filters get one row with their selected label. The available filters
     * follow, each with no value.
     */
    private fun addFilterItems() {
        selectedFilters?.forEach { filter ->
            if ((filter.filterValues?.size ?: 0) > 1) {
                filter.filterValues?.forEach { value ->
                    displayItems.add(
                        Pair(
                            FiltersTypeEnum.FILTER,
                            FilterItem(filter = filter, value = value.label)
                        )
                    )
                }
            } else {
                displayItems.add(
                    Pair(
                        FiltersTypeEnum.FILTER,
                        FilterItem(
                            filter = filter,
                            value = filter.selectedValue?.label
                        )
                    )
                )
            }
        }

        filters?.forEach { filter ->
            displayItems.add(Pair(FiltersTypeEnum.FILTER, FilterItem(filter = filter, value = null)))
        }
    }

    /**
     * For a joined value, the entry equal to the first value label of newFilter is removed and the
     * rest is rejoined. Example: "a__b__c" minus "b" gives "a__c". A single-value filter is
     * removed from activeFilters entirely.
     */
    private fun removeFilterValue(oldFilter: Filter, newFilter: Filter) {
        if (oldFilter.isMutlipleValueFilter == true) {
            val value = oldFilter.selectedValue?.value?.split("__")?.toMutableList()
            value?.remove(newFilter.filterValues?.get(0)?.label)
            oldFilter.selectedValue?.value = value?.joinToString("__")
        } else {
            activeFilters?.remove(oldFilter)
        }
    }

    /**
     * Only the entry matching the first value label of newFilter is replaced. Example: "a__b" with
     * label "b" and new value "x" gives "a__x". If there is no match, the string is unchanged. For
     * a single-value filter, oldFilter was found in activeFilters, so its index exists.
     */
    private fun replaceFilterValue(oldFilter: Filter, newFilter: Filter) {
        if (oldFilter.isMutlipleValueFilter == true) {

            val value = oldFilter.selectedValue?.value?.split("__")?.toMutableList()
            if (value != null) {
                val index =
                    value.indexOfFirst { it == newFilter.filterValues?.get(0)?.label }
                val newLabel = newFilter.selectedValue?.value
                if (newLabel != null && index >= 0) {
                    value[index] = newLabel
                }
            }
            oldFilter.selectedValue?.value = value?.joinToString("__")
        } else {
            activeFilters?.indexOf(oldFilter)?.let { index ->
                activeFilters?.set(index, newFilter)
            }
        }
    }

    /**
     * The separator follows the price, category and delivery rows. Example: if it lands at index
     * 4, the recorded indexes are 3 and 4.
     */
    private fun addSuggestedFilterItems() {
        if (!suggestedFilters?.filters.isNullOrEmpty()) {
            displayItems.add(
                Pair(FiltersTypeEnum.SEPARATOR, null)
            )
            separatorIndexes.add(displayItems.size - 2)
            separatorIndexes.add(displayItems.size - 1)
        }

        suggestedFilters?.filters?.forEach { filter ->
            displayItems.add(
                Pair(
                    FiltersTypeEnum.SUGGESTED_FILTER,
                    FilterItem(filter = filter, value = null)
                )
            )
        }
    }

    /**
     * Reads the payload of the row at this adapter position. Like the other accessors, it throws
     * for positions outside the list.
     */
    fun getItemValue(position: Int): Any? {
        return displayItems[position].second
    }

    fun getItemCount(): Int {
        return displayItems.size
    }

    fun getItemType(position: Int): FiltersTypeEnum {
        return displayItems[position].first
    }

    fun isItemsEmpty(): Boolean {
        return displayItems.isEmpty()
    }

    /**
     * The position is compared with FiltersTypeEnum ordinals, so callers pass the row type's
     * ordinal. The path restarts from the last loaded categories, so earlier unsent category edits
     * are discarded.
     */
    fun updateCategorySelection(position: Int, category: Category?) {
        categoryPath = arrayListOf()
        selectedCategories?.let { categoryPath?.addAll(it) }

        // Clearing any level also invalidates the filters chosen for that category.
        if (category == null) {
            clearFilterLists()

        }

        when (position) {
            FiltersTypeEnum.CATEGORY.ordinal -> {
                if (category == null) {
                    categoryPath?.clear()
                } else if (categoryPath?.isEmpty() == true) {
                    categoryPath?.add(category)
                } else {
                    // Choosing a different top category (compared by name) resets the path to just
                    // that category. Choosing the same name changes nothing.
                    if (category.name != categoryPath?.get(0)?.name) {
                        categoryPath?.clear()
                        categoryPath?.add(category)
                        clearFilterLists()
                    }
                }
            }

            FiltersTypeEnum.SUB_CATEGORY.ordinal -> {
                if (category == null) {
                    // Clearing the subcategory keeps only the top-level category.
                    categoryPath?.removeAll(categoryPath?.subList(1, categoryPath?.size ?: 1)!!)
                } else if ((categoryPath?.size ?: 0) < 2) {
                    categoryPath?.add(category)
                } else {
                    // A different subcategory replaces level two and drops level three, since the
                    // old third level belonged to the old subcategory.
                    if (category.name != categoryPath?.get(1)?.name) {
                        categoryPath?.set(1, category)
                        if (categoryPath?.size == 3) {
                            categoryPath?.removeAt(2)
                        }
                        clearFilterLists()
                    }
                }
            }

            FiltersTypeEnum.SUB_CATEGORY_2.ordinal -> {
                if (category == null) {
                    categoryPath?.removeAt(2)
                } else if ((categoryPath?.size ?: 0) < 3) {
                    categoryPath?.add(category)
                } else {
                    if (category.name != categoryPath?.get(2)?.name) {
                        categoryPath?.set(2, category)
                        clearFilterLists()

                    }
                }
            }
        }
    }

    /**
     * activeFilters restarts from the last loaded selected filters. If the chosen filter is one of
     * the suggestions, the path becomes just the suggestion's category.
     */
    fun updateFilterSelection(filter: Filter?) {
        activeFilters = arrayListOf()
        selectedFilters?.let { activeFilters?.addAll(it) }

        if (suggestedFilters?.filters?.any { it.key == filter?.key && it.name == filter?.name } == true) {
            suggestedFilters?.category?.let { category ->
                categoryPath = arrayListOf(category)
            }
        }

        if (filters != null && filter != null && (filter.selectedValue != null)) {
            // A first value without a label is treated as a direct value: it overwrites the value
            // of an existing filter with the same key and drops that filter's value list, or is
            // added as a new filter.
            if (filter.filterValues?.get(0)?.label == null) {
                val previousFilter = activeFilters?.firstOrNull { it.key == filter.key }
                if (previousFilter != null) {
                    previousFilter.selectedValue = filter.selectedValue
                    previousFilter.filterValues = null
                } else {
                    activeFilters?.add(filter)
                }

                return
            }
        }

        // Otherwise only a filter already present in activeFilters is changed. A labelled value
        // for a key not yet active adds nothing here.
        val previousFilter = activeFilters?.firstOrNull { it.key == filter?.key }
        if (previousFilter != null && filter != null) {
            if (filter.selectedValue != null) {
                replaceFilterValue(previousFilter, filter)
            } else {
                removeFilterValue(previousFilter, filter)
            }
        }
    }

    /**
     * Callers run this after fetchFilters reports success. The last selected category becomes
     * selectedCategory, and categoryPath is reset to the loaded path.
     */
    fun loadSearchResult() {
        totalResultCount = searchResult?.totalResultProductsCount ?: -1
        if (searchResult != null && !isRefreshing) {
            selectedFilters = searchResult?.selectedFilters
            normalizeFilterValues(selectedFilters)
            filters = searchResult?.filters
            suggestedFilters = searchResult?.suggestedFilters
            selectedCategories = searchResult?.selectedCategoryAndSubcategories
            categoryPath = selectedCategories?.toMutableList()
            categories = searchResult?.categories
            selectedCategory = if (selectedCategories.isNullOrEmpty()) null else {
                selectedCategories?.last()
            }

            shippingValues = searchResult?.shippingMethods?.shippingValues
            // A shipping value passed without a label gets its label from the returned method with
            // the same name. If no method matches, it is dropped through the backing field, so
            // location and distance are kept.
            if (shippingValue != null) {
                if (shippingValue?.label.isNullOrBlank()) {
                    val filterValue = shippingValues?.firstOrNull {
                        it.name == shippingValue?.name
                    }
                    if (filterValue != null) {
                        shippingValue?.label = filterValue.label
                    } else {
                        currentShippingValue = null
                    }
                }
            }

            buildDisplayItems()
        }
    }

    /**
     * The setters run in this order: clearing the address drops shipping and distance, and
     * clearing shipping at the end clears them again. The rows, searchResult and totalResultCount
     * stay as they are until the next fetch and load.
     */
    fun reset() {
        locationAddress = null
        selectedCategory = null
        selectedCategories = null
        categories = null
        categoryPath = null
        selectedFilters = null
        filters = null
        activeFilters = null
        distance = null
        advertType = "ALL"
        priceRange = null
        suggestedFilters = null
        shippingValue = null
    }

    /**
     * Text that does not parse becomes an open bound. Example: "50" and "10" become (10.0, 50.0).
     * Returns false when nothing changed, so callers can skip a new fetch.
     */
    fun updatePriceRange(minPrice: String, maxPrice: String): Boolean {
        var minimum = minPrice.toDoubleOrNull()
        var maximum: Double? = maxPrice.toDoubleOrNull()

        if (minimum != null && maximum != null) {
            val min = minOf(minimum, maximum)
            val max = maxOf(minimum, maximum)
            minimum = min
            maximum = max
        }

        return if (priceRange?.first == minimum && priceRange?.second == maximum)
            false
        else {
            priceRange = Pair(minimum, maximum)
            // The price row is always the first row after buildDisplayItems.
            val position = displayItems.indexOfFirst { it.first == FiltersTypeEnum.PRICE }
            displayItems[position] = Pair(FiltersTypeEnum.PRICE, priceRange)
            true
        }
    }

    /**
     * Sends the current working state to the repository. On success, the body is stored and
     * SUCCESS is emitted; the caller must then call loadSearchResult.
     */
    fun fetchFilters(isRefreshing: Boolean): Flow<PMWsCallStateEnum> = channelFlow {
        this@FiltersViewModel.isRefreshing = isRefreshing
        val response = repository.getFilters(
            searchQuery,
            advertType,
            locationAddress,
            activeFilters,
            categoryPath,
            distance,
            priceRange,
            shippingValue?.name,
            sortOption,
            sellerNavigationType,
            sellerId,
            suggestionEnabled
        )

        if (response.state === PMWsCallStateEnum.SUCCESS) {
            searchResult = response.body
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            // When rows are already shown, the working copies go back to the last loaded
            // selection, so the screen and the next request stay consistent after a failed call.
            if (!this@FiltersViewModel.isItemsEmpty()) {
                categoryPath = selectedCategories?.toMutableList()
                activeFilters = selectedFilters?.toMutableList()

            }
            sendError(channel, response)
        }
    }
}
