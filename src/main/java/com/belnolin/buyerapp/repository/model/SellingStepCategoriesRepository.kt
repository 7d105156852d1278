/*
 * Loads the category step for a selling item with the stored token and wraps it in a
 * ResponseWrapper. Thrown errors and unsuccessful responses go to WebServiceResponseMapper without
 * a custom handler. A successful response is returned as SUCCESS, with its type list narrowed to
 * the picked type when one is set.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CompleteSellingService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType
import com.belnolin.buyerapp.util.WebserviceUtils

class SellingStepCategoriesRepository(
    private val service: CompleteSellingService = PMRestClient.shared.completeSellingService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
) {
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    suspend fun fetchCategory(
        id: String?,
        itemId: Int?
    ): ResponseWrapper<SellingType>? {
        // Reassigned below when a picked type narrows the list.
        var result: SellingType?
        val wsCall = try {
            service.getStep3(WebserviceUtils.formatToken(token), id, itemId)
        } catch (t: Throwable) {
            return WebServiceResponseMapper.mapError(t)
        }
        if (wsCall.isSuccessful) {
            result = wsCall.body()
            val pickedType = result?.pickedType
            // When a type is already picked, it becomes the only proposed type
            if (result != null && pickedType != null) {
                // For example, proposed types A, B and C with pickedType B become the list holding
                // only B; item and attributes are kept.
                result = SellingType(result.item, result.attributes, listOf(pickedType))
            }
            // A successful response with an empty body still returns SUCCESS, with null data.
            return ResponseWrapper(PMWsCallStateEnum.SUCCESS, result)
        }
        return WebServiceResponseMapper.mapResponse(wsCall)
    }
}
