package com.belnolin.buyerapp.feature.home.model

/**
 * An image of the home page and where a click goes. A banner of the banner generator gets a
 * bottom margin when another banner follows it.
 */
class ImageBlock(
    val size: String,
    imageUrl: String,
    link: String,
    val xtatc: String?,
    val isLargeBlock: Boolean,
    isBanner: Boolean,
    val showShimmer: Boolean,
    val accessibilityLabel: String? = null,
    val refreshImagePeriodically: Boolean = false
) {
    val imgUrl: String = imageUrl
    val url: String = link
    val addBottomMargin: Boolean = isBanner
}
