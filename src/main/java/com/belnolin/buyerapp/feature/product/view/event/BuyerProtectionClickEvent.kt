package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by AdvertDetailsFragment, BuyboxViewHolder.
 * Handled in AdvertPagerFragment.
 */
class BuyerProtectionClickEvent(buyerProtectionCmsLink: String?) {
    val url: String? = buyerProtectionCmsLink
}
