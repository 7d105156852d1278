/*
 * Loads modal content from StrapiRepository and turns it into the flat list items, made of pairs
 * of a component kind and its model. fetchModalContent returns a flow that calls the repository
 * once. On a successful response with a body, emitResponse appends rows to items and then sends
 * SUCCESS, so collectors read items only after SUCCESS arrives. Any other outcome goes to
 * sendError. items is only appended to here, so each successful fetch adds rows after any already
 * present.
 */
package com.belnolin.buyerapp.feature.strapi.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.advert.model.AdvertQualityInfo
import com.belnolin.buyerapp.feature.strapi.model.StrapiComponentEnum
import com.belnolin.buyerapp.repository.db.model.StrapiRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicButton
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicImage
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicLink
import com.belnolin.buyerapp.repository.webservice.model.strapi.BasicMarkdownPreview
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeImageText
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeImageTextList
import com.belnolin.buyerapp.repository.webservice.model.strapi.CompositeTitle
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Only contentType, contentId and contentKey are used in this class, as the request's path, slug
 * and query. The other parameters are held for users of the view model.
 */
open class StrapiViewModel(
    val contentType: String?,
    val contentId: String?,
    val contentKey: String? = null,
    protected val repository: StrapiRepository = StrapiRepository(),
    val qualityInfo: AdvertQualityInfo? = null,
    val isCloseable: Boolean,
    val isDismissible: Boolean = true,
    val isFullscreen: Boolean,
    val tag: String?
) : BaseViewModel() {

    /**
     * Separator rows carry null as their model.
     */
    val items = mutableListOf<Pair<StrapiComponentEnum, Any?>>()

    fun fetchModalContent(): Flow<PMWsCallStateEnum> = channelFlow<PMWsCallStateEnum> {
        // A missing type, id or key is sent as an empty string.
        repository.getModalContents(
            path = contentType ?: "",
            slug = contentId ?: "",
            query = contentKey ?: ""
        ).let {
            // A SUCCESS state with a null body is treated as an error.
            if (it.state == PMWsCallStateEnum.SUCCESS && it.body != null) {
                emitResponse(channel, it)
            } else {
                sendError(channel, it)
            }
        }
    }

    // Image-text lists are flattened into single image-text rows framed by separators
    protected fun emitResponse(channel: SendChannel<PMWsCallStateEnum>, response: ResponseWrapper<*>) {
        (response.body as List<*>?)?.map {
            // Entries whose class toComponentEnum does not recognise become null here and add no
            // row.
            toComponentEnum(it)?.let { enum ->
                when (enum) {
                    StrapiComponentEnum.COMPOSITE_IMAGE_TEXT_LIST -> {
                        it as CompositeImageTextList
                        // The size is needed to spot the last entry. With three entries, the rows
                        // are separator, three image-text rows and separator. The first row takes
                        // the list's marginTop, the last takes its marginBottom, and the middle
                        // row gets null, so its holder uses the default margin. A single entry
                        // gets both margins, and an empty or null list yields two separators in a
                        // row.
                        val itemsCount = it.imageText?.size ?: 0

                        items.add(Pair(StrapiComponentEnum.SEPARATOR, null))

                        it.imageText?.forEachIndexed { index, imageText ->
                            val imageText = imageText as CompositeImageText
                            // This overwrites the margins on the model objects themselves.
                            imageText.marginTop = if (index == 0) it.marginTop else null
                            imageText.marginBottom =
                                if (index == itemsCount - 1) it.marginBottom else null
                            items.add(Pair(StrapiComponentEnum.COMPOSITE_IMAGE_TEXT, imageText))
                        }

                        items.add(Pair(StrapiComponentEnum.SEPARATOR, null))
                    }
                    else -> {
                        items.add(Pair(enum, it))
                    }
                }
            }
        }

        // SUCCESS is sent even when the body was null or held no recognised entries.
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    /**
     * Null and any unlisted type map to null.
     */
    private fun toComponentEnum(item: Any?): StrapiComponentEnum? = when (item) {
        is BasicImage -> StrapiComponentEnum.BASIC_IMAGE
        is BasicMarkdownPreview -> StrapiComponentEnum.BASIC_MARKDOWN_PREVIEW
        is CompositeTitle -> StrapiComponentEnum.COMPOSITE_TITLE
        is CompositeImageText -> StrapiComponentEnum.COMPOSITE_IMAGE_TEXT
        is BasicLink -> StrapiComponentEnum.BASIC_LINK
        is BasicButton -> StrapiComponentEnum.BASIC_BUTTON
        is CompositeImageTextList -> StrapiComponentEnum.COMPOSITE_IMAGE_TEXT_LIST
        else -> null
    }
}
