/*
 * Loads the shop-opening form, validates filled-in values against the server, and marks the
 * locally stored user as a new seller whose shop activation is pending. Both network calls read
 * the stored token each time and fold success or any thrown exception into a ResponseWrapper
 * through WebServiceResponseMapper; validation also passes FormResponseUtils handlers into the
 * mapper. saveUser only touches preferences and runs on the injected dispatcher, which defaults to
 * IO.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.JsonObject
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ShopOpeningService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.util.FormResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FormShopOpeningRepository(
    private val shopOpeningService: ShopOpeningService = PMRestClient.shared.shopOpeningService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    private fun getUserToken(): String? {
        return userDataPreferences.getTokenLight()
    }

    /**
     * Uses the mapper's default handling with no form handlers, giving either the Form or whatever
     * mapError builds from the exception.
     */
    suspend fun getShopOpeningForm(): ResponseWrapper<Form?> {
        return runCatching {
            shopOpeningService.getShopOpeningForm(
                token = WebserviceUtils.formatToken(getUserToken())
            )
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(response = it) },
            onFailure = { WebServiceResponseMapper.mapError(it) }
        )
    }

    suspend fun saveUser() {
        withContext(dispatcher) {
            // getCurrentUser is called once per flag; if it returns null both updates are skipped,
            // but userDataPreferences.saveUser still runs.
            userDataPreferences.getCurrentUser()?.isNewSeller = true
            userDataPreferences.getCurrentUser()?.isShopActivationPending = true
            // Comes after both flags are set so the saved user includes them.
            userDataPreferences.saveUser()
        }
    }

    suspend fun validateShopOpeningInformation(formValues: Map<String, String>): ResponseWrapper<JsonObject?> {
        return runCatching {
            // formValues is sent unchanged as the query map.
            shopOpeningService.validateShopOpeningInformation(
                token = WebserviceUtils.formatToken(getUserToken()),
                queryMap = formValues
            )
        }.fold(
            onSuccess = { response ->
                WebServiceResponseMapper.mapResponse(
                    response = response,
                    handler = { FormResponseUtils.mapResponse(it) }
                )
            },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(throwable) { FormResponseUtils.mapError(it) }
            }
        )
    }
}
