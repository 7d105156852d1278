package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.repository.webservice.model.product.State

/**
 * An aspect offered in the aspect selection, and whether it is the one chosen.
 */
class AspectState(val state: State, val isSelected: Boolean)
