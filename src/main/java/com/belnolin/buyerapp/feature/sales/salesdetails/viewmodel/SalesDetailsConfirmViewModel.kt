/*
 * Confirms a batch of sale listings. confirmSales builds one ACCEPTED action per listing id, sends
 * them all in one repository call, then emits SUCCESS or passes the failed response to sendError.
 * The flow is cold: nothing is sent until it is collected, and each collection repeats the call.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.model.ActionType
import com.belnolin.buyerapp.repository.model.NewSalesRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.NewSaleActionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SalesDetailsConfirmViewModel(
    private val itemsList: LongArray,
    private val repository: NewSalesRepository = NewSalesRepository()
) : BaseViewModel() {

    fun confirmSales(): Flow<PMWsCallStateEnum> = channelFlow {
        val response = repository.acceptCancelItems(
            itemsList.map {
                NewSaleActionItem(
                    listingId = it,
                    actionType = ActionType.ACCEPTED.label,
                )
            },
        )
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(channel, response)
        }
    }

    // -1 when several items are confirmed at once
    val singleItemId: Long get() = if (hasMultipleItems) -1L else itemsList.last()

    /**
     * Two or more ids count as multiple. An empty array gives false, so singleItemId then calls
     * last() on it, which throws.
     */
    val hasMultipleItems get() = itemsList.size > 1
}
