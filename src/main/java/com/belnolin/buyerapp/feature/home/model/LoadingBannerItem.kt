package com.belnolin.buyerapp.feature.home.model

/**
 * The placeholder of a banner of the banner generator until it loads.
 */
class LoadingBannerItem(val url: String?, addMargin: Boolean, var showShimmer: Boolean) {
    val addBottomMargin: Boolean = addMargin
}
