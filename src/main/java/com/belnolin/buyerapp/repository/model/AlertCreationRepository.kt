/*
 * Sends one new price alert with the stored light token and turns the answer, or the thrown
 * failure, into a ResponseWrapper.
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
 * Puts a price alert on a product.
 */
class AlertCreationRepository(
    private val service: AlertService = PMRestClient.shared.alertService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    suspend fun submitAlert(
        price: Double?,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        productId: Long?
    ): ResponseWrapper<AlertResult> = runCatching {
        // AlertResult serves as the request body, carrying the product, wished price and both
        // opt-ins as given. An error answer maps to a state, such as BAD_PARAMETERS for a 400 or
        // 422.
        service.createAlert(
            WebserviceUtils.formatToken(userDataPreferences.getTokenLight()),
            AlertResult(productId = productId, wishPrice = price, optinMail = emailEnabled, optinPush = pushEnabled)
        )
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
