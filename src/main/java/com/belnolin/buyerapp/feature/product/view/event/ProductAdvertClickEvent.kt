package com.belnolin.buyerapp.feature.product.view.event

import com.belnolin.buyerapp.repository.webservice.model.advert.Advert

/**
 * Posted on the Rx bus by AdvertViewHolder.
 * Handled in MoreOffersBottomSheetFragment.
 */
class ProductAdvertClickEvent(val advert: Advert, val fromMoreOffers: Boolean)
