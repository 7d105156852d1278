/*
 * Fetches the current user's seller header and pages of seller feedback, each wrapped in a
 * ResponseWrapper. Both calls make the service request inside try, wrap a returned response with
 * mapResponse and turn any thrown error into a wrapper with mapError, so callers never see an
 * exception. The services default to the shared PMRestClient instances and can be replaced through
 * the constructor.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.SellerService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerFeedbackResult

class SellerDetailRepository(
    private val service: SellerService = PMRestClient.shared.sellerService,
    private val searchService: SearchService = PMRestClient.shared.searchService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    /**
     * This is read again on each access, so a change of current user takes effect on the next
     * fetch; it is null when there is no current user or that user has no login.
     */
    private val login
        get() = userDataPreferences.getCurrentUser()?.login

    suspend fun fetchSellerInformation(): ResponseWrapper<SearchSellerHeader> =
        try {
            // A missing login is still sent as an empty string, so the request is made instead of
            // being skipped.
            val result = searchService.getSellerHeader(
                login = login ?: ""
            )
            WebServiceResponseMapper.mapResponse(result)
        } catch (ex: Throwable) {
            WebServiceResponseMapper.mapError(ex)
        }

    suspend fun getFeedback(
        sellerId: Long, page: Int, role: String,
        type: String, period: String?
    ): ResponseWrapper<SellerFeedbackResult> {

        return try {
            // All arguments are passed through unchanged, including a null period.
            val response = service.getFeedback(sellerId, page, role, type, period)
            WebServiceResponseMapper.mapResponse(response)
        } catch (ex: Throwable) {
            WebServiceResponseMapper.mapError(ex)
        }
    }
}
