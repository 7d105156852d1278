package com.belnolin.buyerapp.feature.clickandcollect.viewmodel

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.clickandcollect.model.PickUpStore
import com.belnolin.buyerapp.location.viewmodel.LocationAddressViewModel

/**
 * addressId only goes to LocationAddressViewModel. storeId and storeList are nullable, so callers
 * must allow for their absence.
 */
class ClickAndCollectAddressViewModel(
        addressId: Long,
        val itmSourceCode: ItmSourceCodeEnum,
        val storeId: Int?,
        val hasPreselectedStore: Boolean,
        val storeList: List<String>?,
        val isDeliveryEnabled: Boolean
) : LocationAddressViewModel(addressId)
