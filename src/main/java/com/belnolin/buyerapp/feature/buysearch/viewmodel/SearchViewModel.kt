package com.belnolin.buyerapp.feature.buysearch.viewmodel

import android.content.Intent
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.adapter.SearchItemTypeEnum
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.model.SearchRepository
import com.belnolin.buyerapp.repository.webservice.model.Category
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.search.SearchProduct
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.repository.webservice.model.search.SortType
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * A product search shown page by page (the global search, a seller's shop): what is searched
 * (keyword, category, filters, price, place), the rows built from the results, sorting, and the
 * favourite toggle on a product. Pages count from 1; page 0 means nothing is loaded yet.
 *
 * Subclasses build the request ([searchFlow] or [fetchSearchData]) and the rows
 * ([addResultItems] or [populateItems]); [onResult] and [sendSearchResults] report each page.
 */
abstract class SearchViewModel(
    term: String?,
    val categoryId: String? = null,
    var category: Category? = null,
    val repository: SearchRepository,
    var location: LocationAddress? = null,
    val isLocalOnly: Boolean = false,
    var filters: ArrayList<Filter>? = null,
    var page: Int = 0,
    var priceRange: Pair<Double?, Double?>? = null,
    val trackingId: String? = null,
    sortKey: String? = null,
    items: List<Pair<SearchItemTypeEnum, Any?>>? = null
) {
    var keyword: String? = term

    private val initialSortKey: String? = sortKey

    /** The rows of the list. */
    val items: ArrayList<Pair<SearchItemTypeEnum, Any?>> = ArrayList(items.orEmpty())

    /** The last page received. */
    var searchResult: SearchResult? = null
        protected set

    val itemCount: Int
        get() = items.size

    val totalCount: Int
        get() = searchResult?.totalResultProductsCount ?: 0

    val isEndOfList: Boolean
        get() = isAllLoaded()

    /** How many sponsored rows were inserted among the products. */
    var adOffset: Int = 0

    /** 1 for a keyword search typed in the search bar. */
    var searchType: Int = 0

    /** The list layout asked for (1 and 2 are the grid layouts). */
    var layoutType: Int = 0

    var advertType: String = ADVERT_TYPE_ALL

    /** The conditions chosen in the filters (new, used...). */
    var advertStates: String? = null

    /** The distance of a place search: its label and its value in km. */
    var radius: Pair<String?, Int?>? = null

    var shippingMethod: String? = null

    /** Identifies this search session for the partners' links. */
    val sessionId: String = UUID.randomUUID().toString()

    val latLng: String?
        get() = location?.let { "${it.latitude},${it.longitude}" }

    /** A place search can be offered while the search is not one of local products only. */
    val isLocationSearchAllowed: Boolean
        get() = !isLocalOnly

    /** The page holds grouped searches (a keyword spanning several universes) instead of products. */
    val isCombinedSearch: Boolean
        get() = searchResult?.products.isNullOrEmpty() && !searchResult?.combinedSearches.isNullOrEmpty()

    val sortFilterId: String?
        get() = sortTypes()?.getOrNull(selectedSortIndex())?.key

    val sortType: String?
        get() = sortTypes()?.getOrNull(selectedSortIndex())?.label

    /** The order asked for: the one picked in the sort sheet, else the one the search was opened with. */
    val sortKey: String?
        get() = selectedSortIndex?.let { sortFilterId } ?: initialSortKey

    private var nearby = false
    private var selectedSortIndex: Int? = null
    private var selectedCategories: List<Category>? = null
    private var refinements: List<Filter>? = null
    private var firstPageProductIds: List<Long>? = null
    private var errorMessage: String? = null
    private var searchJob: Job? = null
    private var onCancel: (() -> Unit)? = null

    // region requests

    /**
     * Runs the search for the current page (the first when none is loaded) and emits its state;
     * [cancelSearch] ends it with CANCEL.
     */
    fun search(): Flow<PMWsCallStateEnum> = channelFlow {
        if (page == 0) page = 1
        val job = launch { fetchSearchData().collect { send(it) } }
        searchJob = job
        onCancel = {
            // CANCEL goes first: cancelled on the main thread, the job can end at once and close the flow empty
            trySend(PMWsCallStateEnum.CANCEL)
            job.cancel()
        }
        job.join()
        searchJob = null
        onCancel = null
    }

    fun isSearchRunning(): Boolean = searchJob?.isActive == true

    fun cancelSearch() {
        onCancel?.invoke()
    }

    open fun fetchSearchData(): Flow<PMWsCallStateEnum> = handle(searchFlow())

    open fun searchFlow(): Flow<ResponseWrapper<SearchResult>> =
        fetch(SearchInput(keyword = keyword, page = page, category = category?.name))

    /** The request for [input], then its page handled as [fetchSearchData] does. */
    fun getSearchFlow(input: SearchInput): Flow<PMWsCallStateEnum> = handle(fetch(input))

    fun fetch(input: SearchInput): Flow<ResponseWrapper<SearchResult>> = flow {
        emit(repository.searchProducts(input))
    }

    private fun handle(results: Flow<ResponseWrapper<SearchResult>>): Flow<PMWsCallStateEnum> = channelFlow {
        results.collect { response ->
            if (response.state == PMWsCallStateEnum.SUCCESS) {
                searchResult = response.body
                onResult(channel, response.body)
            } else {
                emitError(channel, response)
            }
        }
    }

    open fun onResult(channel: SendChannel<PMWsCallStateEnum>, result: SearchResult?) {
        sendSearchResults(channel, result)
    }

    /**
     * Builds the rows of the page and reports it: NO_DATA when the list stays empty, the first page
     * then listing only the row that says no product matches.
     */
    open fun sendSearchResults(channel: SendChannel<PMWsCallStateEnum>, sellerSearchResults: SearchResult?) {
        populateItems()
        if (page == 1) firstPageProductIds = productIds()
        val found = items.isNotEmpty()
        if (!found && page == 1) items.add(SearchItemTypeEnum.NO_PRODUCT to null)
        channel.trySend(if (found) PMWsCallStateEnum.SUCCESS else PMWsCallStateEnum.NO_DATA)
    }

    open fun populateItems() {
        addResultItems()
    }

    /** Adds the rows of the page just received. */
    open fun addResultItems() {
    }

    /** The last page is reached (or none is known). */
    open fun isAllLoaded(): Boolean = searchResult?.maxPageNumber?.let { page >= it } ?: true

    /** The seller whose adverts are searched, for a shop. */
    open fun getLogin(): String? = null

    fun emitError(channel: SendChannel<PMWsCallStateEnum>, result: ResponseWrapper<*>) {
        // Only a String error body is kept.
        errorMessage = result.errorBody as? String
        channel.trySend(result.state)
    }

    open fun reset() {
        items.clear()
        searchResult = null
        adOffset = 0
    }

    // endregion

    // region paging and rows

    fun isLastPage(): Boolean = isAllLoaded()

    fun nextPage() {
        page++
    }

    fun isFirstPageRequest(): Boolean = page <= 1

    fun itemsPerPage(): Int = searchResult?.maxProductsPerPage ?: 0

    fun clearItems() {
        items.clear()
    }

    fun itemViewType(position: Int): Int = items[position].first.ordinal

    fun productCount(): Int = searchResult?.products?.size ?: 0

    fun totalProductCount(): Int = totalCount

    fun searchProducts(): List<SearchProduct>? = searchResult?.products

    fun productIds(): List<Long>? = searchResult?.products?.mapNotNull { it.id }

    fun firstPageProductIds(): List<Long>? = firstPageProductIds

    fun onResultsLoaded() {
        if (page == 1) firstPageProductIds = productIds()
    }

    fun deprecationMessage(): String? = errorMessage

    /** The search as handed to a product page. */
    fun searchQuery(): String? = keyword

    // endregion

    // region what is searched

    fun isNearbySearch(): Boolean = nearby

    fun setSearchNearby(nearby: Boolean) {
        this.nearby = nearby
    }

    fun selectedCategories(): List<Category>? = selectedCategories ?: searchResult?.selectedCategoryAndSubcategories

    fun selectedFilters(): List<Filter>? = refinements ?: filters ?: searchResult?.selectedFilters

    fun advertType(): String = advertType

    fun advertStates(): String? = advertStates

    fun minPrice(): Double? = priceRange?.first

    fun maxPrice(): Double? = priceRange?.second

    fun setRefinements(refinements: List<Filter>?) {
        this.refinements = refinements
    }

    /** Takes what the filters screen returns (FiltersFragment.returnResults). */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun applyFilterResult(data: Intent?) {
        data ?: return
        data.getStringExtra("EXTRA_ADVERT_TYPE")?.let { advertType = it }
        category = data.getParcelableExtra("EXTRA_NAVIGATION_CATEGORY")
        selectedCategories = data.getParcelableArrayListExtra("EXTRA_SEARCH_PARAM_SELECTED_CATEGORIES")
        filters = data.getParcelableArrayListExtra("EXTRA_SEARCH_SELECTED_FILTERS")
        location = data.getParcelableExtra("EXTRA_SEARCH_LOCATION_FILTER")
        radius = data.getStringExtra("EXTRA_SEARCH_DISTANCE_FILTER")?.let { label ->
            label to label.filter { it.isDigit() }.toIntOrNull()
        }
        priceRange = data.getSerializableExtra("EXTRA_SEARCH_PRICES_FILTER") as? Pair<Double?, Double?>
        shippingMethod = data.getStringExtra("EXTRA_SEARCH_SHIPPING_FILTER")
    }

    fun resetFilters() {
        filters = null
        refinements = null
        selectedCategories = null
        priceRange = null
        radius = null
        shippingMethod = null
        advertStates = null
        advertType = ADVERT_TYPE_ALL
    }

    // endregion

    // region sorting

    fun sortTypes(): List<SortType>? = searchResult?.sortsType

    fun selectedSortIndex(): Int = selectedSortIndex ?: searchResult?.sortTypeIndex ?: 0

    fun setSelectedSortIndex(index: Int) {
        selectedSortIndex = index
    }

    /** A new order starts the list again from the first page. */
    fun onSortChanged() {
        page = 0
        firstPageProductIds = null
    }

    /** The sort bar is hidden while nothing is listed. */
    fun isSortBarHidden(): Boolean = items.isEmpty()

    /** Grouped searches can be neither sorted nor filtered. */
    fun isSortAndFiltersHidden(): Boolean = isCombinedSearch

    /** The sort sheet ends with the legal notice on how results are ranked. */
    fun isLegalInfoItem(position: Int): Boolean = position >= (sortTypes()?.size ?: 0)

    // endregion

    // region favourites

    /** Adds [product] to the favourites or removes it when collected, and emits the call's state. */
    fun toggleMemo(product: Product): Flow<PMWsCallStateEnum> = flow {
        val id = product.id?.toString()
        if (id == null) {
            emit(PMWsCallStateEnum.ERROR)
            return@flow
        }
        val response = if (product.isMemo) repository.removeMemos(id) else repository.addMemos(id)
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            val memo = !product.isMemo
            product.isMemo = memo
            updateMemo(product.id, memo)
        } else {
            errorMessage = response.errorBody as? String
        }
        emit(response.state)
    }

    /** Marks the product rows of [productId] as favourite or not. */
    fun updateMemo(productId: Long, memo: Boolean) {
        items.forEach { (_, item) -> if (item is Product && item.id == productId) item.isMemo = memo }
    }

    // endregion

    private companion object {
        const val ADVERT_TYPE_ALL = "ALL"
    }
}
