package com.belnolin.buyerapp.feature.selling.model

/**
 * An event card of the selling home: its image, its text (markdown) and the page it opens.
 */
class StrapiEventCard(url: String, val text: String?, val slug: String?, altText: String?) {
    val imageUrl: String = url
    val alternativeText: String? = altText
}
