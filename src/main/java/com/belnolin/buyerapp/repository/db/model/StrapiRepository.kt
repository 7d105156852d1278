/*
 * Fetches modal content from a CMS through StrapiService and turns it into a list of typed
 * component objects. getModalContents builds the URL, calls the service and reads the "content"
 * array of the first element in the response body. mapComponent converts each entry: its
 * "__component" value picks the model class, and getComponentMargins copies the entry's margins
 * with any "px_" prefix removed. The result comes back in a ResponseWrapper, SUCCESS with the
 * components or ERROR when none could be mapped, while HTTP failures and thrown errors go to
 * WebServiceResponseMapper.
 */
package com.belnolin.buyerapp.repository.db.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.belnolin.buyerapp.feature.strapi.model.StrapiComponentEnum
import com.belnolin.buyerapp.repository.StrapiRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.webservice.StrapiService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicButton
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicImage
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicLink
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicMarkdownPreview
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeImageText
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeImageTextList
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeTitle
import com.belnolin.buyerapp.repository.webservice.model.strapi.Margins
import com.belnolin.buyerapp.util.PMConstants

/**
 * Defaults to the shared StrapiRestClient service; a different StrapiService can be passed in
 * instead.
 */
open class StrapiRepository(
        protected val service: StrapiService = StrapiRestClient.getInstance().getStrapiService()
) {

    /**
     * Linear scan returning the first entry whose component string equals the name; a null or
     * unknown name gives null, so mapComponent drops that entry.
     */
    private fun getComponentEnumByString(componentName: String?): StrapiComponentEnum? {
        for (enum in StrapiComponentEnum.entries) {
            if (enum.component == componentName) {
                return enum
            }
        }
        return null
    }

    private fun getComponentMargins(
            `object`: JsonObject?
    ): Margins? {

        // A missing "margins" field or malformed margin JSON both yield null, and the component
        // then gets null margins.
        val margin: Margins? = try {
            Gson().fromJson(`object`?.get("margins"), Margins::class.java)
        } catch (ex: JsonSyntaxException) {
            null
        }

        if (null != margin) {
            // Strips only a leading "px_", so "px_16" becomes "16" and "16" stays "16".
            margin.marginTop = margin.marginTop?.let { it.removePrefix("px_") }
        }

        if (null != margin) {
            margin.marginBottom = margin.marginBottom?.let { it.removePrefix("px_") }
        }

        return margin
    }

    /**
     * Returns null for entries it cannot map, so the mapNotNull caller skips them instead of
     * failing the whole list.
     */
    private fun mapComponent(
            `object`: JsonObject?
    ): Any? {

        val compoName = `object`?.get("__component")?.asString
        // Margins are read once before the type dispatch, and every branch below copies the same
        // stripped values onto its model.
        val componentMargins = getComponentMargins(`object`)

        return try {
            val enum = getComponentEnumByString(compoName)
            // Each known type is parsed from the whole entry object and then has its margins set
            // to the stripped values.
            when (enum) {
                StrapiComponentEnum.BASIC_IMAGE -> Gson().fromJson(`object`, BasicImage::class.java).apply {
                    marginTop = componentMargins?.marginTop
                    marginBottom = componentMargins?.marginBottom
                }
                StrapiComponentEnum.BASIC_MARKDOWN_PREVIEW -> Gson().fromJson(`object`, BasicMarkdownPreview::class.java).apply {
                    marginTop = componentMargins?.marginTop
                    marginBottom = componentMargins?.marginBottom
                }
                StrapiComponentEnum.COMPOSITE_TITLE -> Gson().fromJson(`object`, CompositeTitle::class.java).apply {
                    marginTop = componentMargins?.marginTop
                    marginBottom = componentMargins?.marginBottom
                }
                StrapiComponentEnum.COMPOSITE_IMAGE_TEXT -> Gson().fromJson(`object`, CompositeImageText::class.java).apply {
                    marginTop = componentMargins?.marginTop
                    marginBottom = componentMargins?.marginBottom
                }
                StrapiComponentEnum.BASIC_LINK -> Gson().fromJson(`object`, BasicLink::class.java).apply {
                    marginTop = componentMargins?.marginTop
                    marginBottom = componentMargins?.marginBottom
                }
                StrapiComponentEnum.BASIC_BUTTON -> Gson().fromJson(`object`, BasicButton::class.java).apply {
                    marginTop = componentMargins?.marginTop
                    marginBottom = componentMargins?.marginBottom
                }
                StrapiComponentEnum.COMPOSITE_IMAGE_TEXT_LIST -> Gson().fromJson(`object`, CompositeImageTextList::class.java).apply {
                    marginTop = componentMargins?.marginTop
                    marginBottom = componentMargins?.marginBottom
                }
                else -> null
            }
        } catch (ex: JsonSyntaxException) {
            // A syntax error in one entry drops only that entry; the other entries are still
            // mapped.
            null
        }
    }

    /**
     * Reports SUCCESS only when at least one component was mapped; an empty result is reported as
     * ERROR even when the HTTP call succeeded.
     */
    suspend fun getModalContents(path: String, slug: String, query: String?): ResponseWrapper<List<Any>> {
        return runCatching {
            // URL building sits inside runCatching, so exceptions from it or from the network call
            // both reach onFailure and mapError.
            val strapiUrl = getStrapiUrl(path, slug, query)
            service.getModalContents(strapiUrl)
        }
                .fold(
                        onSuccess = { response ->
                            if (response.isSuccessful) {
                                val body = response.body()

                                val componentList: MutableList<Any> = mutableListOf()
                                // A null body or an empty array skips parsing and leaves the list
                                // empty, which leads to ERROR below.
                                if (body != null && body.size() > 0) {
                                    try {
                                        // Only the first array element is read. When "content" is
                                        // missing, orEmpty adds nothing.
                                        componentList.addAll((body.get(0) as JsonObject).get("content")?.asJsonArray?.mapNotNull {
                                            mapComponent(it as JsonObject)
                                        }.orEmpty())
                                    } catch (e: Exception) {
                                        // Any other exception, such as an entry that is not a JSON
                                        // object, throws away every component mapped so far.
                                        componentList.clear()
                                    }
                                }

                                if (componentList.isNotEmpty()) {
                                    ResponseWrapper(
                                            state = PMWsCallStateEnum.SUCCESS,
                                            body = componentList.toList()
                                    )
                                } else {
                                    ResponseWrapper(
                                            state = PMWsCallStateEnum.ERROR
                                    )
                                }

                            } else {
                                // Non-success HTTP responses go to the shared mapper, and its
                                // result is cast unchecked to the list wrapper type.
                                WebServiceResponseMapper.mapResponse(response) as ResponseWrapper<List<Any>>
                            }
                        },
                        onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
                )
    }

    /**
     * Open so a subclass can change how the URL is built; getModalContents always builds its URL
     * through this method.
     */
    protected open fun getStrapiUrl(path: String, slug: String, query: String?) =
            StrapiService.buildUrl(PMConstants.apiBaseUrl, path, slug, query)
}
