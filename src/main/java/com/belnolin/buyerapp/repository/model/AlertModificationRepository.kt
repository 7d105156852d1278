/*
 * Wraps the alert service's get, update and delete calls for one product's price alert, each sent
 * with the light token read from UserDataPreferences at call time. Every method runs its call
 * inside runCatching and folds the outcome. A returned response goes through
 * WebServiceResponseMapper.mapResponse, and any thrown error goes through mapError. Callers
 * therefore always receive a ResponseWrapper and never an exception.
 */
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

    /**
     * Formatted again on each access, so the next call sends whatever token is stored at that
     * moment.
     */
    private val authorization: String
        get() = WebserviceUtils.formatToken(userDataPreferences.getTokenLight())

    suspend fun fetchAlertData(productId: String?): ResponseWrapper<AlertResult> = runCatching {
        // A null productId is sent as an empty string.
        service.getAlert(authorization, productId ?: "")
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
        // The same alertId goes both into the path and into the body. A null id is sent as 0L in
        // the path and as null in the body.
        service.updateAlert(
            authorization,
            alertId ?: 0L,
            AlertResult(id = alertId, wishPrice = wishPrice, optinMail = mailOptin, optinPush = pushOptin)
        )
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    suspend fun deleteAlert(alertId: Long?): ResponseWrapper<Void> = runCatching {
        // A null alertId is sent as 0L.
        service.deleteAlert(authorization, alertId ?: 0L)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
