package com.belnolin.buyerapp.feature.sales.ongoingsales.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.OnGoingSalesParcel
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchData
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum
import com.belnolin.buyerapp.repository.model.OnGoingSalesRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementResult
import com.belnolin.buyerapp.uicomponent.chip.model.FilterData
import com.belnolin.buyerapp.util.SalesManagementUtils
import kotlinx.coroutines.flow.channelFlow

class OnGoingSalesViewModel(
    var saleStatus: SaleStatusEnum?,
    private val repository: OnGoingSalesRepository = OnGoingSalesRepository()
) : BaseViewModel() {
    // Items to display
    private val displayItems = arrayListOf<Pair<OnGoingSalesItemTypeEnum, Any?>>()

    // Initial sales list containing by default all sales without any filtering
    private var salesResult: SalesManagementResult? = null

    // Query used for the search feature
    private var searchQuery: String? = null

    // Total count of sales managed
    var totalCount = 0

    val itemCount get() = displayItems.size

    /**
     * This returns the same list that rebuildItems clears and refills, not a snapshot.
     */
    val items get() = displayItems

    /**
     * Find position of the item containing the list of filters
     *
     * @return Position of the item, -1 if not found
     */
    fun findFiltersIndex() = displayItems.indexOfFirst { it.first == OnGoingSalesItemTypeEnum.FILTERS }

    /**
     * Find position of the item containing the search
     *
     * @return Position of the item, -1 if not found
     */
    fun findSearchIndex() = displayItems.indexOfFirst { it.first == OnGoingSalesItemTypeEnum.SEARCH }

    /**
     * Find status of a sale using its id
     *
     * @param itemIdOrSaleId Sale identifier or one of its related items identifier
     * @param itemsMode Flag indicating whether to match the sale identifier, otherwise match the identifiers of its items
     *
     * @return Sale status of the sale, else null
     */
    fun findSaleStatus(itemIdOrSaleId: Long, itemsMode: Boolean): SaleStatusEnum? {
        // In items mode the sale id is matched. Otherwise the id is looked up among each sale's
        // item ids. New sales are checked before on-going ones, and claims are never searched.
        if (itemsMode) {
            if (salesResult?.NEW?.any { sale -> sale.id == itemIdOrSaleId } == true) {
                return SaleStatusEnum.NEW
            } else if (salesResult?.ON_GOING?.any { sale -> sale.id == itemIdOrSaleId } == true) {
                return SaleStatusEnum.ON_GOING
            }
        } else {
            if (salesResult?.NEW?.any { sale -> sale.items?.any { item -> item.itemId == itemIdOrSaleId } == true } == true) {
                return SaleStatusEnum.NEW
            } else if (salesResult?.ON_GOING?.any { sale ->
                    sale.items?.any { item -> item.itemId == itemIdOrSaleId } == true
                } == true) {
                return SaleStatusEnum.ON_GOING
            }
        }

        // This is also reached before any successful fetch, while salesResult is null.
        return null
    }

    /**
     * Find details of a sale using its id
     *
     * @param saleId Sale identifier or one of its related items identifier
     * @param saleStatus Sale status to search in (only new and on-going sales are searched)
     * @param itemsMode Flag indicating whether to match the sale identifier, otherwise match the identifiers of its items
     *
     * @return Displayable details of the sale, else null
     */
    fun findSaleById(saleId: Long, saleStatus: SaleStatusEnum, itemsMode: Boolean): SalesManagementResult? {
        // The match is wrapped in a result holding only that one sale, placed under the field of
        // its status. Any status other than NEW or ON_GOING gives null.
        return if (itemsMode) {
            when (saleStatus) {
                SaleStatusEnum.NEW -> {
                    salesResult?.NEW?.firstOrNull { sale ->
                        sale.id == saleId
                    }?.let { result ->
                        SalesManagementResult(listOf(result))
                    }
                }

                SaleStatusEnum.ON_GOING -> {
                    salesResult?.ON_GOING?.firstOrNull { sale ->
                        sale.id == saleId
                    }?.let { result ->
                        SalesManagementResult(ON_GOING = listOf(result))
                    }
                }

                else -> null
            }
        } else {
            when (saleStatus) {
                SaleStatusEnum.NEW -> {
                    salesResult?.NEW?.firstOrNull { sale ->
                        sale.items?.any { item ->
                            item.itemId == saleId
                        } == true
                    }?.let { result ->
                        SalesManagementResult(listOf(result))
                    }
                }

                SaleStatusEnum.ON_GOING -> {
                    salesResult?.ON_GOING?.firstOrNull { sale ->
                        sale.items?.any { item ->
                            item.itemId == saleId
                        } == true
                    }?.let { result ->
                        SalesManagementResult(ON_GOING = listOf(result))
                    }
                }

                else -> null
            }
        }
    }

    /**
     * Fetch the sales list provided by the backend
     *
     * @return Updated state of the fetch
     */
    fun fetchSales() = channelFlow {
        // Fetch all sales
        val response = repository.getItems(SaleStatusEnum.entries.joinToString(",") { it.name })
        // The total counts every new sale, but only unfinished claims and on-going sales. Other
        // statuses in the response are not counted.
        if (response?.state == PMWsCallStateEnum.SUCCESS) {
            // Initiate salesResult result
            salesResult = response.body

            // Proceed to count
            totalCount = (salesResult?.NEW?.size ?: 0) + (filterUnfinished(salesResult?.CLAIM)?.size
                ?: 0) + (filterUnfinished(salesResult?.ON_GOING)?.size ?: 0)

            // Send back the state of the process
            this.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            // Send back the state of the process
            sendError(channel, response)
        }
    }

    /**
     * Find number of new sales
     *
     * @return Number of new sales
     */
    fun countNewSales() = salesResult?.NEW?.size ?: 0

    /**
     * Update the search query
     *
     * @param query New query to apply for the search
     *
     * @return Query updated or not
     */
    fun updateSearchQuery(query: String?): Boolean {
        // Only if there's a real query update
        if (query?.trim() != searchQuery?.trim()) {
            // Save the new query
            searchQuery = query

            // Don't hold any sale status as we look for all statuses
            saleStatus = null

            // We have a query update, proceed to the filtering in order to find out the correct results
            rebuildItems(query)

            // The stored query keeps its original spacing. Only the comparison ignores leading and
            // trailing blanks, so "shoe " after "shoe" triggers no rebuild.
            return true
        }

        return false
    }

    /**
     * Get the type of seller associated with the current user profile
     *
     * @return The seller type
     */
    fun getSellerType() = repository.getSellerType()

    /**
     * Check whether the current user profile is a guest
     *
     * @return True if the user guest, else false
     */
    fun isGuest() = repository.isGuest()

    /**
     * Update the displayable items to redisplay
     *
     * @param updatedSaleList Optional list of sales to update if not null
     */
    fun updateResult(updatedSaleList: SalesManagementResult? = null) {
        // A null argument keeps the current result and only rebuilds the rows.
        if (updatedSaleList != null) {
            salesResult = updatedSaleList
        }

        // Build items to display based on data
        rebuildItems((displayItems.firstOrNull { it.first == OnGoingSalesItemTypeEnum.SEARCH }?.second as? SearchData)?.query)
    }

    /**
     * Process to the build of the items to display
     *
     * @param query Optional query to apply for filtering purpose
     */
    private fun rebuildItems(query: String?) {
        // Clean back the current list of displayable items
        displayItems.clear()

        // Filter out data based on queries
        val newSaleList = filterByQuery(query, salesResult?.NEW)
        val claimSaleList = filterByQuery(query, salesResult?.CLAIM)
        val onGoingSaleList = filterByQuery(query, salesResult?.ON_GOING)

        // Count the sales left over filtering
        val totalCounter = (newSaleList?.size ?: 0) + (claimSaleList?.size ?: 0) + (onGoingSaleList?.size ?: 0)

        // Display search feature at the top of the common header
        val displayFilter = totalCounter >= 10 || query != null

        // Add very first item with the search feature
        if (displayFilter) {
            // The search row is always first and appears with at least 10 sales after filtering,
            // or whenever a query is set, even an empty one.
            displayItems.add(Pair(OnGoingSalesItemTypeEnum.SEARCH, SearchData(query, R.string.search_keyword_hint, SearchTypeEnum.ON_GOING_SALES)))
        }

        // Build chip filters based on sales left over filtering
        val filtersToDisplay = buildFilters(newSaleList, claimSaleList, onGoingSaleList, displayFilter)

        // Add header items if necessary
        if (filtersToDisplay != null) {
            // When present, the filter row comes right after the search row, or first if search is
            // hidden.
            displayItems.add(Pair(OnGoingSalesItemTypeEnum.FILTERS, filtersToDisplay))
        }

        // This must run after buildFilters, which may have reset saleStatus to null when the
        // selected status has no match.
        if (saleStatus == null) {
            // NO_RESULT is shown only while searching. With no query and no sales, no sale row is
            // added.
            if (totalCounter == 0 && query != null) {
                // None of them have a result for the applied filter
                displayItems.add(Pair(OnGoingSalesItemTypeEnum.NO_RESULT, null))
            } else {
                // Sections appear in a fixed order: new, then claims, then on-going. New sales are
                // not filtered by filterUnfinished.
                addSaleItems(newSaleList, SaleStatusEnum.NEW)
                addSaleItems(filterUnfinished(claimSaleList), SaleStatusEnum.CLAIM)
                addSaleItems(filterUnfinished(onGoingSaleList), SaleStatusEnum.ON_GOING)
            }
        } else {
            when (saleStatus) {
                SaleStatusEnum.NEW -> {
                    // Only new sales
                    addSaleItems(newSaleList, SaleStatusEnum.NEW)
                }

                SaleStatusEnum.ON_GOING -> {
                    // Only one or more on-going sales
                    addSaleItems(filterUnfinished(onGoingSaleList), SaleStatusEnum.ON_GOING)
                }

                SaleStatusEnum.CLAIM -> {
                    // Only one or more claims
                    addSaleItems(filterUnfinished(claimSaleList), SaleStatusEnum.CLAIM)
                }

                else -> {}
            }
        }
    }

    /**
     * Filter the specified list based on a filter defined as a query
     * @param query Filter to apply on the related query
     * @param listToFilter List to filter
     *
     * @return The filtered list
     */
    private fun filterByQuery(query: String?, listToFilter: List<SalesManagementParcel>?): List<SalesManagementParcel>? {
        // A null, empty or blank query returns the input list itself, unfiltered. Sales with null
        // items never pass a non-blank query.
        return if (query.isNullOrBlank()) {
            listToFilter
        } else {
            val lowerCaseQuery = query.lowercase()
            // Split on single spaces, so "red  shoe" gives ["red", "", "shoe"]; the empty word is
            // contained in every headline and so matches anything. Every word must appear,
            // ignoring case, in the headline of the same item, not spread across items.
            val separatedFilters = lowerCaseQuery.split(" ").map { it.trim() }

            // Keep sales having at least one item whose headline contains every word of the query
            listToFilter
                ?.filter { it.items?.any { item -> separatedFilters.all { query -> item.headline?.contains(query, true) == true } } == true }
        }
    }

    /**
     * Filter the specified list based on the fact that at least one of its element is not refused
     * @param listToFilter List to filter
     *
     * @return The filtered list
     */
    private fun filterUnfinished(listToFilter: List<SalesManagementParcel>?) =
        listToFilter
            ?.filter {
                // Keeps sales with at least one item whose state is not refused. Sales with null
                // or empty items are dropped, and a null list stays null.
                it.items?.isNotEmpty() == true && it.items?.any { item ->
                    !SalesManagementUtils.isRefused(
                        item.stateTitle
                    )
                } == true
            }

    /**
     * Build chips for filtering from the specified data
     *
     * @param newSaleList New sales to filter
     * @param claimSaleList Claims to filter
     * @param onGoingSaleList On-going sales to filter
     * @param displayFilter Flag indicating whether the search feature is displayed or not
     *
     * @return The list of chips if more than one is built, null otherwise
     */
    private fun buildFilters(
        newSaleList: List<SalesManagementParcel>?,
        claimSaleList: List<SalesManagementParcel>?,
        onGoingSaleList: List<SalesManagementParcel>?,
        displayFilter: Boolean,
    ): ArrayList<FilterData>? {
        // Create each filter data
        val resultList = ArrayList<FilterData>()
        // Chip counts use the lists filtered by query only, before filterUnfinished, so they can
        // exceed the number of sale items shown.
        val newSaleCount = newSaleList?.size ?: 0
        val claimSaleCount = claimSaleList?.size ?: 0
        val onGoingSaleCount = onGoingSaleList?.size ?: 0

        // Update the related sale status based on its data
        saleStatus = when (saleStatus) {
            // buildFilters also resets the selected status: if it has no sales left after query
            // filtering, it becomes null so that "all" is selected. Any other value, including
            // null, ends as null.
            SaleStatusEnum.NEW -> if (newSaleCount > 0) SaleStatusEnum.NEW else null
            SaleStatusEnum.CLAIM -> if (claimSaleCount > 0) SaleStatusEnum.CLAIM else null
            SaleStatusEnum.ON_GOING -> if (onGoingSaleCount > 0) SaleStatusEnum.ON_GOING else null
            else -> null
        }

        if (newSaleCount > 0) {
            resultList.add(
                FilterData(
                    SaleStatusEnum.NEW.ordinal,
                    R.string.filter_new_sales_item,
                    false,
                    newSaleCount,
                    R.drawable.filter_badge,
                    saleStatus == SaleStatusEnum.NEW,
                    displayFilter
                )
            )
        }

        if (claimSaleCount > 0) {
            resultList.add(
                FilterData(
                    SaleStatusEnum.CLAIM.ordinal,
                    R.string.filter_claims_item,
                    true,
                    claimSaleCount,
                    R.drawable.filter_badge,
                    saleStatus == SaleStatusEnum.CLAIM,
                    displayFilter
                )
            )
        }

        if (onGoingSaleCount > 0) {
            resultList.add(
                FilterData(
                    SaleStatusEnum.ON_GOING.ordinal,
                    R.string.filter_on_going_sales_item,
                    false,
                    onGoingSaleCount,
                    R.drawable.filter_badge,
                    saleStatus == SaleStatusEnum.ON_GOING,
                    displayFilter
                )
            )
        }

        // Chips are returned only when at least two statuses have sales. For example, 2 new and 1
        // claim give [All(3), New(2), Claim(1)], with "all" at index 0 and a null id. The other
        // chips use the status ordinal as their id.
        if (resultList.size > 1) {
            // Allows to get all sales without filtering
            resultList.add(
                0,
                FilterData(
                    null,
                    R.string.filter_all_sales_item,
                    false,
                    newSaleCount + onGoingSaleCount + claimSaleCount,
                    R.drawable.filter_badge,
                    saleStatus == null,
                    displayFilter
                )
            )

            return resultList
        }

        // A single status, or none, shows no chip row.
        return null
    }

    /**
     * Add more sale items to the displayable items
     *
     * @param listToFilter Sales to add as sale items
     * @param saleStatus Sale status for each new sale item
     *
     */
    private fun addSaleItems(listToFilter: List<SalesManagementParcel>?, saleStatus: SaleStatusEnum) {
        // Indexes restart at 0 for each status section.
        listToFilter?.forEachIndexed { index, parcel ->
            displayItems.add(Pair(OnGoingSalesItemTypeEnum.SALE, Pair(OnGoingSalesParcel(index, parcel), saleStatus)))
        }
    }
}
