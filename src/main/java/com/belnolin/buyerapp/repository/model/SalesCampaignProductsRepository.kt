/*
 * Loads one page of sales campaign products from a fixed public endpoint. It keeps the response's
 * content-range header alongside the body in SalesCampaignResult inside a ResponseWrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.webservice.CategoryHomeService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.category.SalesCampaignResult
import com.belnolin.buyerapp.util.PMConstants

/**
 * Fetches the products of a sales campaign for the range "start-loadSize"; an empty body is reported as an error.
 * */
class SalesCampaignProductsRepository(
        private val categoryHomeService: CategoryHomeService = PMRestClient.shared
                .categoryHomeService
) {


    suspend fun getSalesCampaign(salesCampaignId: Long?, start: Int, loadSize: Int): ResponseWrapper<SalesCampaignResult> {
        // For start 0 and loadSize 20 the range is "0-20". The second number is loadSize itself,
        // not start plus loadSize.
        val range = "$start-${loadSize}"

        return try {
            categoryHomeService.getSalesCampaign(
                    "${PMConstants.siteUrl}/restpublic/vis-apps/salesCampaign?version=3",
                    salesCampaignId, range)
        } catch (error: Throwable) {
            // A thrown error returns the mapped failure at once and skips the body check below.
            return WebServiceResponseMapper.mapError(error)
        }.let {
            // A null response, a null body or an empty body each become a plain ERROR wrapper
            // carrying no data.
            if (it != null && it.body() != null && it.body()!!.isNotEmpty()) {
                ResponseWrapper<SalesCampaignResult>(PMWsCallStateEnum.SUCCESS, SalesCampaignResult(it.headers()["content-range"], it.body()!!))
            } else {
                ResponseWrapper(PMWsCallStateEnum.ERROR)
            }
        }
    }

}
