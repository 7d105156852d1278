package com.belnolin.buyerapp.feature.product.view.event

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum

/**
 * Posted on the Rx bus by MoreOffersFiltersViewHolder.
 * Handled in MoreOffersBottomSheetFragment.
 */
class MoreOffersClickEvent(val advertType: PMAdvertTypeEnum, val isFromMoreOffersDetails: Boolean)
