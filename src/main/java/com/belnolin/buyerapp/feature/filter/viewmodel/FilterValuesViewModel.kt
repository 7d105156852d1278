package com.belnolin.buyerapp.feature.filter.viewmodel

import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.model.FilterValuesRepository
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.filter.FilterValue
import com.belnolin.buyerapp.repository.webservice.model.input.SellerNavigationTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The values of one filter ([filter]), or the categories of one level ([categoryType], a
 * FiltersTypeEnum ordinal), read again from the search they narrow (keyword, categories, other
 * filters, place, seller). For the favourites' filter the categories are given
 * ([selectedCategories]) and nothing is fetched. Picking a value sets it on [filter], or picks
 * [searchParamCategory].
 */
class FilterValuesViewModel(
    var filter: Filter?,
    private val filterFamily: FilterValue?,
    private val filterSelectedLabel: String?,
    private val category: Category?,
    categoryType: Int?,
    private val selectedCategories: List<Category>?,
    private val keyword: String?,
    private val selectedFilters: List<Filter>?,
    private val location: LocationAddress?,
    private val sellerNavigationType: SellerNavigationTypeEnum?,
    private val sellerLogin: String?,
    private val advertsSelectionId: String?,
    private val isMemoFiltering: Boolean,
    private val repository: FilterValuesRepository = FilterValuesRepository()
) {
    val filterType: Int = categoryType ?: FiltersTypeEnum.FILTER.ordinal

    val title: String = filter?.name ?: filterFamily?.label ?: category?.label ?: category?.name.orEmpty()

    /** The rows of the list. */
    var values: List<FilterValueItem> = emptyList()
        private set

    /** The category picked, in category mode. */
    var searchParamCategory: Category? = category
        private set

    var errorMessage: String? = null
        private set

    var isAnimationEnded = false

    /** Nothing was fetched yet. */
    var isInitialLoad = true
        private set

    var isValuesLoaded = false
        private set

    private var categories: List<Category> = emptyList()

    fun isFilterMode(): Boolean = filter != null

    /** Fetches the values when collected (the favourites' categories need none) and emits the state. */
    val valuesState: Flow<PMWsCallStateEnum> = flow {
        if (isMemoFiltering) {
            onCategories(selectedCategories.orEmpty())
            emit(PMWsCallStateEnum.SUCCESS)
            return@flow
        }
        val response = repository.getValues(
            keyword, selectedFilters, location, sellerNavigationType, sellerLogin, advertsSelectionId,
            selectedCategories, filterType, filter
        )
        isInitialLoad = false
        errorMessage = response.errorBody as? String
        if (response.state == PMWsCallStateEnum.SUCCESS) onResult(response.body)
        emit(response.state)
    }

    /** Marks the row of the current choice (the filter's value, or the category picked). */
    fun resetSelection() {
        val selected = if (isFilterMode()) filter?.selectedValue?.value else searchParamCategory?.name ?: filterSelectedLabel
        values.forEach { it.isSelected = selected != null && (it.name == selected || it.label == selected) }
    }

    fun selectFilterValue(value: FilterValueItem) {
        if (isFilterMode()) {
            // Handed back as the filters screen reads a choice (FiltersViewModel.updateFilterSelection): the
            // value chosen, and as its first value the one it replaces (no label when the filter had none).
            filter = filter?.let { current ->
                current.copy(
                    filterValues = listOf(FilterValue(current.selectedValue?.value, current.selectedValue?.label)),
                    selectedValue = current.filterValues?.firstOrNull { it.value == value.name }
                )
            }
        } else {
            searchParamCategory = categories.firstOrNull { it.name == value.name }
        }
        values.forEach { it.isSelected = it.name == value.name }
    }

    /** The value of the filter named [name] (a family whose values open next). */
    fun findFilterValue(name: String?): FilterValue? = filter?.filterValues?.firstOrNull { it.value == name || it.label == name }

    /** The label of the value chosen on the filter. */
    fun getSelectedLabel(): String? =
        filter?.filterValues?.firstOrNull { it.value == filter?.selectedValue?.value }?.label ?: filterSelectedLabel

    private fun onResult(result: SearchResult?) {
        val current = filter
        if (current != null) {
            val values = result?.filters?.firstOrNull { it.key == current.key }?.filterValues ?: current.filterValues
            current.filterValues = values
            this.values = values.orEmpty().map { FilterValueItem(it.label, it.value, it.value == current.selectedValue?.value) }
            isValuesLoaded = true
        } else {
            onCategories(result?.categories.orEmpty())
        }
    }

    private fun onCategories(categories: List<Category>) {
        this.categories = categories
        values = categories.map { FilterValueItem(it.label ?: it.name, it.name, it.name == searchParamCategory?.name) }
        isInitialLoad = false
        isValuesLoaded = true
    }
}
