package com.belnolin.buyerapp.feature.selling.view.event

import com.belnolin.buyerapp.feature.selling.model.CharacteristicListItemData

/**
 * Posted on the Rx bus by SellingCharacteristicFinalViewHolder.
 * Handled in SellingStepCategoriesFragment, SellingStepChangeCharacteristicBottomSheetFragment.
 */
class SellingCharacteristicFinalClickEvent(val data: CharacteristicListItemData)
