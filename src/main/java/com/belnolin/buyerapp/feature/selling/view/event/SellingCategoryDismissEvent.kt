package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingStepChangeCategoryBottomSheetFragment, SellingStepChangeCharacteristicBottomSheetFragment.
 * Handled in SellingStepCategoriesFragment.
 */
class SellingCategoryDismissEvent
