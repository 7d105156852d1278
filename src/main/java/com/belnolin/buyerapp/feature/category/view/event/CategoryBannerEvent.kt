package com.belnolin.buyerapp.feature.category.view.event

/**
 * Posted on the Rx bus by BannerViewHolder.
 * Handled in CategoryHomeFragment.
 */
class CategoryBannerEvent(val url: String?)
