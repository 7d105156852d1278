package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingCategoryFinalViewHolder, SellingCharacteristicListFragment.
 * Handled in SellingStepChangeCategoryBottomSheetFragment, SellingStepChangeCharacteristicBottomSheetFragment.
 */
class SellingCategoryCloseClickEvent
