package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingFooterViewHolder.
 * Handled in SellingFragment.
 */
class SellingGeneralTermsClickEvent
