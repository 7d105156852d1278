package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by StrapiEventCardViewHolder.
 * Handled in SellingHomeFragment.
 */
class StrapiEventClickEvent(val url: String)
