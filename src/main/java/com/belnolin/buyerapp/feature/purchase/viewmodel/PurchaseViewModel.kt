/*
 * Loads purchases in pages and flattens them into the rows a list adapter shows. fetchPurchases
 * calls the repository with the saved authorizationCartDate, which is null on the first call,
 * keeps the results and emits a call state. rebuildDisplayItems must then run to turn those
 * results into rows: a HEADER holding a PurchaseCart for each purchase, a VALUE for each item
 * across its parcels, and one LOADING_ITEM at the end as the next-page placeholder.
 */
package com.belnolin.buyerapp.feature.purchase.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.purchase.model.PurchaseCart
import com.belnolin.buyerapp.repository.model.PurchaseRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.purchase.PurchaseResult
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import kotlinx.coroutines.flow.channelFlow

class PurchaseViewModel(
    private val repository: PurchaseRepository = PurchaseRepository()
) : BaseViewModel() {
    /**
     * True after a successful call that returned no results, false after a non-empty page; a
     * failed call leaves it unchanged.
     */
    var noData = false
    /**
     * Taken from the first result of each non-empty page, and reset to null once a later page
     * comes back empty.
     */
    private var authorizationCartDate: Long? = null
    private var purchaseResults: List<PurchaseResult>? = null
    val displayItems = mutableListOf<Pair<ListViewAdapterItemTypeEnum, Any?>>()

    fun fetchPurchases() = channelFlow {
        val purchasesWs = repository.getPurchases(authorizationCartDate)
        if (purchasesWs.state == PMWsCallStateEnum.SUCCESS) {
            purchaseResults = purchasesWs.body
            purchaseResults?.takeIf { it.isNotEmpty() }?.let {
                noData = false
                authorizationCartDate = it.firstOrNull()?.authorizationCartDate
                trySend(PMWsCallStateEnum.SUCCESS)
            } ?: run {
                noData = true
                // An empty page after earlier rows still reports SUCCESS, so the list can drop its
                // placeholder; only an empty first load reports NO_DATA.
                if (displayItems.size > 0) {
                    authorizationCartDate = null
                    trySend(PMWsCallStateEnum.SUCCESS)
                } else trySend(PMWsCallStateEnum.NO_DATA)
            }
        } else {
            // Any non-success state is passed through as is; errorBody is kept only when it is a
            // String.
            errorMessage = purchasesWs.errorBody as? String?
            trySend(purchasesWs.state)
        }
    }

    fun getItemCount() = displayItems.size

    fun rebuildDisplayItems() {
        purchaseResults?.takeIf { it.isNotEmpty() }?.let { purchaseResults ->
            // Drop the trailing loading placeholder before appending the new results
            if (displayItems.size > 0) {
                displayItems.removeAt(displayItems.size - 1)
            }
            // Missing ids, amounts and dates become 0. Example: 5 existing rows plus a page of 2
            // purchases holding 3 items end as 5 - 1 + 2 + 3 + 1 = 10 rows.
            purchaseResults.forEach { purchaseResult ->
                displayItems += Pair(
                    ListViewAdapterItemTypeEnum.HEADER,
                    PurchaseCart(
                        cartId = purchaseResult.purchaseId ?: 0L,
                        totalPrice = purchaseResult.totalAmount ?: 0.0,
                        date = purchaseResult.authorizationCartDate ?: 0L
                    )
                )
                purchaseResult.parcels?.forEach { parcel ->
                    parcel.items?.forEach { item ->
                        displayItems += Pair(ListViewAdapterItemTypeEnum.VALUE, item)
                    }
                }
            }
            displayItems += Pair(ListViewAdapterItemTypeEnum.LOADING_ITEM, null)
        } ?: run {
            if (displayItems.size > 0) {
                // With no new results the placeholder is removed and nothing is added, so the list
                // ends there.
                displayItems.removeAt(displayItems.size - 1)
            }
        }
    }
}
