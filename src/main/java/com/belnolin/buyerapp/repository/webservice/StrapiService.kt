package com.belnolin.buyerapp.repository.webservice

import com.google.gson.JsonArray
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Retrofit service of the CMS (Strapi): the contents of a modal, found by its path and slug
 */
interface StrapiService {

    @GET
    suspend fun getModalContents(@Url url: String): Response<JsonArray>

    companion object {
        /**
         * The URL of the entries of [path] whose slug is [slug], with an optional extra query
         */
        fun buildUrl(baseUrl: String, path: String, slug: String, query: String?): String =
            "${baseUrl.trimEnd('/')}/api/$path?slug=$slug" + (query?.takeIf { it.isNotEmpty() }?.let { "&$it" } ?: "")
    }
}
