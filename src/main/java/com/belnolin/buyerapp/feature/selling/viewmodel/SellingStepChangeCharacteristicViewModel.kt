package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute

/** The sheet that changes one characteristic of the advert ([attribute]), among the optional ones. */
data class SellingStepChangeCharacteristicViewModel(
    val attribute: SellingAttribute?,
    val optionalAttributes: List<SellingAttribute>?
)
