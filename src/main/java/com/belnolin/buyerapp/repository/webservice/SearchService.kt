/*
 * Three reads for search, none with an Authorization header. The product search takes all its
 * filters as one query map. The seller header is found by the login in the path, and suggestions
 * take the typed text as q. All three return raw Responses.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSuggestions
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SearchService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SearchService {

    @GET("search")
    suspend fun searchProducts(@QueryMap parameters: Map<String, String>?): Response<SearchResult>

    @GET("sellers/{login}/header")
    suspend fun getSellerHeader(@Path("login") login: String): Response<SearchSellerHeader>

    @GET("search/suggestions")
    suspend fun getSuggestions(@Query("q") query: String): Response<SearchSuggestions>
}
