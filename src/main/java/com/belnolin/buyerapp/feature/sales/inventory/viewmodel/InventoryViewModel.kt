package com.belnolin.buyerapp.feature.sales.inventory.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchData
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum
import com.belnolin.buyerapp.repository.model.InventoryRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The seller's adverts on sale, one product each, page by page (a cursor from the service), or
 * those matching a search. An advert can be edited (the change is applied to the list), removed,
 * or aligned on the best competing price.
 */
class InventoryViewModel(
    private val repository: InventoryRepository = InventoryRepository()
) {
    private val products = mutableListOf<PMProduct>()

    /** The list as shown: the search row, then the products (nothing before a first page or a search). */
    val currentItems: List<Any>
        get() = if (products.isEmpty() && !isSearchActive) emptyList()
            else listOf(SearchData(searchQuery, R.string.search_keyword_hint, SearchTypeEnum.INVENTORY)) + products

    var errorMessage: String? = null
        private set

    /** The search typed in the list's search row, null without one. */
    var searchQuery: String? = null
        private set

    val isSearchActive: Boolean
        get() = !searchQuery.isNullOrBlank()

    /** The search row heads the list. */
    val searchPosition: Int = 0

    /** The cursor of the page being fetched ("" for the first page); null when none is. */
    var pendingRequest: String? = null
        private set

    var isLastPage: Boolean = false
        private set

    /** How many adverts a page holds: the size of the first page received. */
    var itemsPerPage: Int = 0
        private set

    /** A fetch failed: the error is offered again when the screen comes back. */
    var shouldRefresh: Boolean = false
        private set

    /** An advert is being removed or aligned. */
    var isBusy: Boolean = false
        private set

    /** The position of the advert changed last by [updateAdvert]. */
    var updatedPosition: Int? = null
        private set

    private var cursor: String? = null

    fun getProduct(position: Int): Any? = currentItems.getOrNull(position)

    /** A search other than the current one is to be fetched. */
    fun isSameSearch(query: String?): Boolean = query != searchQuery

    fun setSearchQuery(query: String?) {
        if (query != searchQuery) {
            searchQuery = query
            resetPaging()
        }
    }

    fun resetPaging() {
        cursor = null
        isLastPage = false
    }

    fun resetAdvertUpdate() {
        updatedPosition = null
    }

    /**
     * Fetches the next page of [query] (a new query starts from the first page) when collected.
     * With [refreshList] the first page replaces the list.
     */
    fun loadInventory(query: String?, refreshList: Boolean): Flow<PMWsCallStateEnum> = flow {
        if (query != null) setSearchQuery(query)
        val from = cursor
        pendingRequest = from.orEmpty()
        val response = repository.fetchInventory(from, searchQuery)
        pendingRequest = null
        errorMessage = response.errorBody as? String
        shouldRefresh = response.state == PMWsCallStateEnum.ERROR
        when (response.state) {
            PMWsCallStateEnum.SUCCESS -> {
                val page = response.body?.result?.products.orEmpty()
                if (from == null && (refreshList || query != null)) products.clear()
                if (from == null) itemsPerPage = page.size
                products.addAll(page)
                cursor = response.body?.result?.cursor
                isLastPage = cursor.isNullOrBlank()
            }
            PMWsCallStateEnum.NO_DATA -> {
                products.clear()
                isLastPage = true
            }
            PMWsCallStateEnum.MORE, PMWsCallStateEnum.NO_MORE -> {
                if (from == null) products.clear()
                isLastPage = true
            }
            else -> Unit
        }
        emit(response.state)
    }

    /** Applies what the advert editor returned to the advert [advertId] in the list. */
    fun updateAdvert(
        advertId: Long,
        estimatedPrice: Double,
        comment: String?,
        mainPhoto: String?,
        photoGallery: List<String>?,
        deleteGallery: Boolean,
        isShippingAllowed: Boolean,
        isPickupAllowed: Boolean
    ) {
        val position = products.indexOfFirst { it.adverts?.firstOrNull()?.advertId == advertId }
        val advert = products.getOrNull(position)?.adverts?.firstOrNull() ?: return
        advert.salePrice = estimatedPrice
        advert.sellerComment = comment
        advert.imagesUrls = listOfNotNull(mainPhoto) + if (deleteGallery) emptyList() else photoGallery.orEmpty()
        advert.isShippingAllowed = isShippingAllowed
        advert.isPickupAllowed = isPickupAllowed
        updatedPosition = position
    }

    /** Removes the advert [advertId] (shown at [position], below the search row) when collected, and emits the call's state. */
    fun deleteAdvert(advertId: Long, position: Int): Flow<PMWsCallStateEnum> = flow {
        isBusy = true
        val response = repository.removeAdvert(advertId)
        isBusy = false
        errorMessage = response.errorBody as? String
        val index = position - searchPosition - 1
        if (response.state == PMWsCallStateEnum.SUCCESS && index in products.indices) products.removeAt(index)
        emit(response.state)
    }

    /** Aligns the advert of [product] on the best competing price when collected. */
    fun alignPrice(product: PMProduct): Flow<PMWsCallStateEnum> = flow {
        isBusy = true
        val response = repository.alignAdvertPrice(product)
        isBusy = false
        errorMessage = response.errorBody as? String
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            product.bestCompetitor?.suggestedAlignedPrice?.let { price -> product.adverts?.firstOrNull()?.salePrice = price }
        }
        emit(response.state)
    }
}
