package com.belnolin.buyerapp.feature.category.view.event

import com.belnolin.buyerapp.feature.category.model.FluxData

/**
 * Posted on the Rx bus by FluxViewHolder.
 * Handled in CategoryHomeFragment, FluxFragment.
 */
class FluxClickEvent(val item: FluxData)
