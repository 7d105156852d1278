package com.belnolin.buyerapp.feature.seller.view.event

/**
 * Posted on the Rx bus by SellerDetailAdapter.
 * Handled in SellerDetailFragment.
 */
class FeedbackSortClickEvent
