package com.belnolin.buyerapp.feature.selling.view.event

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory

/**
 * Posted on the Rx bus by SellingCategoryFinalViewHolder.
 */
class SellingCategoryFinalClickEvent(val category: SellingCategory)
