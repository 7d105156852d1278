package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SellingHomeService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.sales.NewSaleActionItem
import com.belnolin.buyerapp.util.WebserviceUtils
import java.net.HttpURLConnection

/**
 * The seller's answer to new sales: each listing accepted, or refused with its reason, in one request.
 */
class NewSalesRepository(
    private val service: SellingHomeService = PMRestClient.shared.sellingHomeService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * A forbidden answer is NO_DATA, as the sales services answer it: the seller has no after-sales return address
     * yet, which the confirmation asks for.
     */
    suspend fun acceptCancelItems(items: List<NewSaleActionItem>): ResponseWrapper<Void> = runCatching {
        service.acceptCancelItems(WebserviceUtils.formatToken(userDataPreferences.getTokenLight()), items)
    }.fold(
        onSuccess = {
            WebServiceResponseMapper.mapResponse(it) { response ->
                if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) ResponseWrapper<Void>(PMWsCallStateEnum.NO_DATA) else null
            }
        },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
