package com.belnolin.buyerapp.searchtoolbar.view.event

import com.belnolin.buyerapp.repository.model.FilePartnerSeller

/**
 * Handled in FloatingToolbarFragment.
 */
class SearchSellerClickEvent(val seller: FilePartnerSeller)
