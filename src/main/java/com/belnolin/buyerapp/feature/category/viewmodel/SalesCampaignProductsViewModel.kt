package com.belnolin.buyerapp.feature.category.viewmodel

import com.belnolin.buyerapp.repository.model.SalesCampaignProductsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.category.ManualSelectionProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The products of a sales campaign ([id]), ten per page. A page is fetched, then taken into the
 * list by [onFetchSuccess]; a page shorter than ten is the last one.
 */
class SalesCampaignProductsViewModel(
    val title: String?,
    private val id: Long?,
    val xtatc: String?,
    private val repository: SalesCampaignProductsRepository = SalesCampaignProductsRepository()
) {
    val products = mutableListOf<ManualSelectionProduct>()

    var errorMessage: String? = null
        private set

    private var pending: List<ManualSelectionProduct>? = null
    private var lastPage = false

    fun productCount(): Int = products.size

    fun isLastPage(): Boolean = lastPage

    /** Fetches the page after the products held when collected, and emits the call's state. */
    fun fetchSalesCampaign(): Flow<PMWsCallStateEnum> = flow {
        val response = repository.getSalesCampaign(id, products.size, PAGE_SIZE)
        pending = response.body?.products.orEmpty()
        errorMessage = response.errorBody as? String
        emit(response.state)
    }

    fun onFetchSuccess() {
        val page = pending.orEmpty()
        products.addAll(page)
        lastPage = page.size < PAGE_SIZE
        pending = null
    }

    /** A failed page ends the list, so scrolling asks for no more. */
    fun onFetchFailure() {
        pending = null
        lastPage = true
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
