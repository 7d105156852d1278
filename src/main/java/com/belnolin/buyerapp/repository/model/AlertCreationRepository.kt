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
        service.submitAlert(
            WebserviceUtils.formatToken(userDataPreferences.getTokenLight()),
            alertParameters(price, emailEnabled, pushEnabled) + listOfNotNull(productId?.let { "productId" to it.toString() })
        )
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}

/** The request parameters of a price alert, shared by its creation and its change. */
internal fun alertParameters(price: Double?, emailEnabled: Boolean, pushEnabled: Boolean): Map<String, String> =
    listOfNotNull(
        price?.let { "price" to it.toString() },
        "emailEnabled" to emailEnabled.toString(),
        "pushEnabled" to pushEnabled.toString()
    ).toMap()
