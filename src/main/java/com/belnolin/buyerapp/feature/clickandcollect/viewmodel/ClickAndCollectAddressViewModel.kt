package com.belnolin.buyerapp.feature.clickandcollect.viewmodel

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.clickandcollect.model.PickUpStore
import com.belnolin.buyerapp.location.viewmodel.LocationAddressViewModel

/**
 * advertId only goes to LocationAddressViewModel. productTypeCode and categories are nullable, so callers
 * must allow for their absence.
 */
class ClickAndCollectAddressViewModel(
        advertId: Long,
        val itmSourceCode: ItmSourceCodeEnum,
        val productTypeCode: Int?,
        val isOneHourRetrieval: Boolean,
        val categories: List<String>?,
        val isEshop: Boolean
) : LocationAddressViewModel(advertId)
