package com.belnolin.buyerapp.feature.seller.view.event

/**
 * Handled in SellerDetailFragment, SellerDetailsBottomSheetFragment.
 */
class LegalNoticeClickEvent
