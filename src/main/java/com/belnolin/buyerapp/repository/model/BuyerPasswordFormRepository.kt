/*
 * Fetches the buyer's password form and submits its filled-in fields through the buyer preference
 * service, using the login token and current user kept in user data preferences. Each request
 * formats the stored token and runs the service call inside runCatching. It then folds either the
 * response or any thrown exception into a ResponseWrapper through WebServiceResponseMapper, so
 * callers receive a wrapper instead of an exception. Only submission passes extra
 * FormResponseUtils mappers to both branches.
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

class BuyerPasswordFormRepository(
        private val service: BuyerPreferenceService = PMRestClient.shared.buyerPreferenceService,
        private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    /**
     * The token is read from preferences on every call rather than held in a field, so each
     * request uses whatever token is stored at that moment.
     */
    private fun getToken(): String? = userDataPreferences.getTokenLight()
    suspend fun fetchPasswordForm(): ResponseWrapper<Form> {
        return runCatching {
            service.getPasswordForm(WebserviceUtils.formatToken(getToken()))
        }.fold(
            onSuccess = { formResponse -> WebServiceResponseMapper.mapResponse(formResponse) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }

    /**
     * Returns an empty string when no current user is stored, whereas getLogin below returns null
     * in that case.
     */
    fun getEmail() = userDataPreferences.getCurrentUser()?.email ?: ""
    fun getLogin() = userDataPreferences.getCurrentUser()?.login

    suspend fun submitPasswordForm(params: Map<String, String>): ResponseWrapper<Void> {
        return runCatching {
            service.submitPasswordForm(WebserviceUtils.formatToken(getToken()), params)
        }.fold(
            onSuccess = { submitResponse ->
                WebServiceResponseMapper.mapResponse(submitResponse) { FormResponseUtils.mapResponse(it) }
            },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(throwable) { FormResponseUtils.mapError(it) }
            }
        )
    }
}
