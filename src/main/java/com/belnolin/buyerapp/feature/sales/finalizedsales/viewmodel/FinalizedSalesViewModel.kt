/*
 * Keeps one growing list of typed rows across pages. Each successful fetch removes the old loading
 * row, appends a VALUE row per sale converted to a SaleItem, and adds a new LOADING_ITEM row only
 * while a next page is known. nextPage is both the cursor and the end marker, so getStateFlow is
 * collected once per page, one collection at a time. After the last page it emits SUCCESS without
 * calling the service. loginMessage holds the last error body until reset.
 */
package com.belnolin.buyerapp.feature.sales.finalizedsales.viewmodel

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.PurchaseInfo
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.SaleItem
import com.belnolin.buyerapp.repository.model.FinalizedSalesRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales.FinalizedItemWordingEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales.FinalizedSale
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import com.belnolin.buyerapp.util.NumberUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The seller's finalized sales (sold, cancelled, refunded), page by page; each page ends with a
 * loading row while more follow.
 */
class FinalizedSalesViewModel(
    private val repository: FinalizedSalesRepository = FinalizedSalesRepository()
) {
    private val finalizedSales = mutableListOf<Pair<ListViewAdapterItemTypeEnum, Any?>>()
    /**
     * Starts at page 1; it becomes null once the last page has been received.
     */
    private var nextPage: Long? = FIRST_PAGE
    private var loginMessage: String? = null

    /** No page follows the last one received. */
    val isLastPage: Boolean
        get() = nextPage == null

    fun getFinalizedSales(): List<Pair<ListViewAdapterItemTypeEnum, Any?>> = finalizedSales

    fun getItemsCountByPage(): Int = PAGE_SIZE

    fun getLoginMessage(): String? = loginMessage

    /**
     * Fetches the next page when collected and emits its state: NO_DATA when the seller has no
     * finalized sale.
     */
    fun getStateFlow(): Flow<PMWsCallStateEnum> = flow {
        val page = nextPage ?: run {
            emit(PMWsCallStateEnum.SUCCESS)
            return@flow
        }
        val response = repository.fetchFinalizedSales(page, null)
        // Set on every call, success included, so a response without a String error body clears an
        // earlier message.
        loginMessage = response.errorBody as? String
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            val sales = response.body?.sales.orEmpty()
            finalizedSales.removeAll { it.first == ListViewAdapterItemTypeEnum.LOADING_ITEM }
            sales.forEach { finalizedSales.add(ListViewAdapterItemTypeEnum.VALUE to it.toSaleItem()) }
            // An empty page ends paging even when the service names a next page, so no loader row
            // is left waiting for pages that bring nothing.
            nextPage = response.body?.nextPage?.takeIf { sales.isNotEmpty() }
            if (nextPage != null) finalizedSales.add(ListViewAdapterItemTypeEnum.LOADING_ITEM to null)
            // NO_DATA appears only when no row exists at all, as with a first page that has no
            // sales; an empty later page still gives SUCCESS.
            emit(if (finalizedSales.isEmpty()) PMWsCallStateEnum.NO_DATA else PMWsCallStateEnum.SUCCESS)
        } else {
            emit(response.state)
        }
    }

    /** The outcome of the last fetch has been shown. */
    fun reset() {
        loginMessage = null
    }

    /**
     * Missing text fields become empty strings and missing ids or dates become 0. A state or
     * quality whose name matches no enum entry becomes null, and a date that is not a number
     * becomes 0.
     */
    private fun FinalizedSale.toSaleItem() = SaleItem(
        itemName = headline.orEmpty(),
        itemAmount = NumberUtils.formatPrice(amount, true),
        state = state?.let { name -> FinalizedItemWordingEnum.entries.firstOrNull { it.name == name } },
        buyerLogin = buyerLogin.orEmpty(),
        buyerRating = buyerRating,
        itemId = id ?: 0L,
        productImage = productImageUrl,
        advertImages = advertImages,
        advertDescription = description.orEmpty(),
        feedbackContent = feedbackContent,
        feedbackDate = feedbackDate ?: 0L,
        itemType = itemType.orEmpty(),
        itemQuality = quality?.let { name -> PMAdvertQualityEnum.entries.firstOrNull { it.name == name } },
        purchaseInfo = PurchaseInfo(transactionDate = date?.toLongOrNull() ?: 0L, paymentDate = paymentDate ?: 0L, purchaseId = purchaseId ?: 0L),
        isRefurbished = refurbished == true
    )

    private companion object {
        const val FIRST_PAGE = 1L
        const val PAGE_SIZE = 20
    }
}
