package com.belnolin.buyerapp.feature.category.model

import com.belnolin.buyerapp.repository.webservice.model.category.FluxProduct

/**
 * A product of a flux block, with the tracking tag of its block.
 */
class FluxData(val product: FluxProduct, val xtatc: String?)
