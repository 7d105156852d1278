package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.AlertService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertResult
import com.belnolin.buyerapp.util.WebserviceUtils

/**
 * Reads, changes and removes the price alert of a product.
 */
class AlertModificationRepository(
    private val service: AlertService = PMRestClient.shared.alertService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    private val authorization: String
        get() = WebserviceUtils.formatToken(userDataPreferences.getTokenLight())

    suspend fun fetchAlertData(productId: String?): ResponseWrapper<AlertResult> = runCatching {
        service.fetchAlertData(authorization, productId?.toLongOrNull() ?: 0L)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    suspend fun submitAlert(
        wishPrice: Double?,
        mailOptin: Boolean,
        pushOptin: Boolean,
        alertId: Long?
    ): ResponseWrapper<AlertResult> = runCatching {
        service.submitAlert(
            authorization,
            alertParameters(wishPrice, mailOptin, pushOptin) + listOfNotNull(alertId?.let { "alertId" to it.toString() })
        )
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    suspend fun deleteAlert(alertId: Long?): ResponseWrapper<Unit> = runCatching {
        service.deleteAlert(authorization, alertId ?: 0L)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
