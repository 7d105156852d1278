package com.belnolin.buyerapp.feature.category.model

import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.repository.webservice.model.category.FluxProduct

/**
 * A flux block once its products came back, or failed to.
 */
class LoadedFlux(val block: CategoryHomeBlock, val products: List<FluxProduct>?, val isFailed: Boolean)
