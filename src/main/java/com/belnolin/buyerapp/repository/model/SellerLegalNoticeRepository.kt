/*
 * Loads one seller legal notice by id from SellerService and returns it in a ResponseWrapper,
 * turning any thrown error into a wrapper through WebServiceResponseMapper.mapError.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.webservice.SellerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerLegal

/**
 * Repository of sellers
 */
class SellerLegalNoticeRepository(
    private val service: SellerService = PMRestClient.shared.sellerService
) {

    suspend fun getNotice(
        noticeId: String
    ): ResponseWrapper<SellerLegal> {

        return try {
            val notice = service.getNotice(noticeId)

            // Only the result field of the response is kept and marked SUCCESS, without going
            // through mapResponse.
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, notice.result)
        } catch (ex: Throwable) {
            WebServiceResponseMapper.mapError(ex)
        }
    }
}
