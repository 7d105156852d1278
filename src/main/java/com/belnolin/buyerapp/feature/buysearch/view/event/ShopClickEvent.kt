package com.belnolin.buyerapp.feature.buysearch.view.event

import com.belnolin.buyerapp.repository.webservice.model.search.Shop

/**
 * Posted on the Rx bus by ShopViewHolder.
 */
class ShopClickEvent(val shop: Shop)
