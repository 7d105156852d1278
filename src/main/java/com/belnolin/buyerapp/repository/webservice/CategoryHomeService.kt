/*
 * Fetches a category's home blocks, a flux by id and a sales campaign's products, as suspending
 * Retrofit calls with no token.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.repository.webservice.model.category.Flux
import com.belnolin.buyerapp.repository.webservice.model.category.ManualSelectionProduct
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: CategoryHomeService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface CategoryHomeService {

    // The body type is nullable, so a successful response may carry no block list.
    @GET("categories/{categoryId}/home")
    suspend fun getCategoryHome(@Path("categoryId") categoryId: String?, @Query("segment") segment: String?, @Query("condition") condition: String?, @Query("sort") sort: String?): Response<List<CategoryHomeBlock>?>

    @GET("flux/{fluxId}")
    suspend fun getFlux(@Path("fluxId") fluxId: String?): Response<Flux>

    // @Url makes the caller supply the whole address, and Range is sent only when it is not null.
    @GET
    suspend fun getSalesCampaign(@Url url: String, @Query("campaignId") campaignId: Long?, @Header("Range") range: String?): Response<List<ManualSelectionProduct>>
}
