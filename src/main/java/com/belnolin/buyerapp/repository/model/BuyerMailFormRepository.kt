/*
 * Fetches and submits the buyer's email form with the same token and runCatching pattern as the
 * address form. It also keeps the email the user had when this repository was created.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.BuyerPreferenceService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.util.FormResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils

class BuyerMailFormRepository(
    private val service: BuyerPreferenceService =
        PMRestClient.shared.buyerPreferenceService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * Assigned only once in init and never re-read, so it keeps the email from construction time
     * even after a submission changes it.
     */
    val oldEmail: String

    private val token: String?
        get() = userDataPreferences.getTokenLight()

    suspend fun fetchEmailForm(): ResponseWrapper<Form?> = runCatching {
        service.getEmailForm(WebserviceUtils.formatToken(token))
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    /**
     * Unlike the address submission, map values must be non-null here. The map goes to the service
     * unchanged.
     */
    suspend fun submitEmailForm(map: Map<String, String>): ResponseWrapper<Void?> = runCatching {
        service.submitEmailForm(WebserviceUtils.formatToken(token), map)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) { FormResponseUtils.mapResponse(it) } },
        onFailure = { WebServiceResponseMapper.mapError(it) { e -> FormResponseUtils.mapError(e) } }
    )

    init {
        val currentUser = userDataPreferences.getCurrentUser()
        // Falls back to an empty string when no current user is stored or the user has no email,
        // which keeps oldEmail non-null.
        oldEmail = currentUser?.email ?: ""
    }
}
