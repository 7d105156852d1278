/*
 * Checks the seller's part of a hand-over code and submits it for the order, prefixed with the
 * seller code given at construction; the flow emits SUCCESS or passes the failed response to
 * sendError.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.SalesDetailsOnGoingSellerInputCodeRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.util.regex.Pattern

@StabilityInferred(parameters = 0)
class SalesDetailsOnGoingSellerInputCodeViewModel (
    private val itemId: Long,
    sellerCode: String?,
    private val repository: SalesDetailsOnGoingSellerInputCodeRepository = SalesDetailsOnGoingSellerInputCodeRepository()
): BaseViewModel() {

    var sellerCode: String? = sellerCode
        private set

    /**
     * Whole-string match of exactly four digits: 0427 passes, while 427 and 04270 fail.
     * validateSellerInput does not call it, so callers check first.
     */
    fun isValidCode(code: String) = Pattern.compile("[0-9]{4}").matcher(code).matches()

    fun validateSellerInput(code: String): Flow<PMWsCallStateEnum> = channelFlow {

        val responseWrapper = repository.validateSellerInputCode(
            orderId = itemId,
            code = sellerCode + code
        )

        if(responseWrapper.state == PMWsCallStateEnum.SUCCESS){
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        }else{
            sendError(channel, responseWrapper)
        }
    }
}
