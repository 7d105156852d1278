package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingCharacteristicListFragment.
 * Handled in SellingStepChangeCategoryBottomSheetFragment, SellingStepChangeCharacteristicBottomSheetFragment.
 */
class SellingCategoryBackClickEvent
