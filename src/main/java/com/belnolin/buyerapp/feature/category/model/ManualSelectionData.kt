package com.belnolin.buyerapp.feature.category.model

import com.belnolin.buyerapp.repository.webservice.model.category.ManualSelectionProduct

/**
 * A product of a manual selection, with the tracking tag of its block.
 */
class ManualSelectionData(val product: ManualSelectionProduct, val xtatc: String?)
