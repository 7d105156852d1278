/*
 * Declines a batch of sale listings. declineSales builds one REFUSED action per listing id, all
 * with the same optional reason, and sends them in one repository call. SUCCESS is emitted only
 * when the response state is SUCCESS, and any other state goes to sendError. The cold flow runs
 * the call again on each collection.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.model.ActionType
import com.belnolin.buyerapp.repository.model.NewSalesRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.NewSaleActionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SalesDetailsConfirmationDeclineViewModel(
    private val itemsList: LongArray,
    private val repository: NewSalesRepository = NewSalesRepository(),
) : BaseViewModel() {

    fun declineSales(reason: String?): Flow<PMWsCallStateEnum> = channelFlow {
        val response = repository.acceptCancelItems(
            itemsList.map {
                // A null reason is passed unchanged to every item, so all listings in the batch
                // share one refusal reason.
                NewSaleActionItem(
                    listingId = it,
                    actionType = ActionType.REFUSED.label,
                    refusalReason = reason,
                )
            },
        )
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(channel, response)
        }
    }

    // -1 when several items are declined at once
    val singleItemId: Long get() = if (hasMultipleItems) -1L else itemsList.last()

    val hasMultipleItems get() = itemsList.size > 1
}
