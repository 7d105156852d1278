/*
 * Because this is a data class, equality also compares the private imageUrl, alongside url, xtatc
 * and size.
 */
package com.belnolin.buyerapp.feature.home.view.event

data class ImageClickEvent(
    val url: String,
    private val imageUrl: String,
    val xtatc: String?,
    val size: String?
)
