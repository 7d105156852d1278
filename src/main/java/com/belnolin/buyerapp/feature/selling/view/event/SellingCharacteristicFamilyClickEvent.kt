package com.belnolin.buyerapp.feature.selling.view.event

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute

/**
 * Posted on the Rx bus by SellingCharacteristicFamilyViewHolder.
 * Handled in SellingStepChangeCharacteristicBottomSheetFragment.
 */
class SellingCharacteristicFamilyClickEvent(val attribute: SellingAttribute)
