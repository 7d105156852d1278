package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingPushProductsCategoryViewHolder.
 * Handled in SellingStepCategoriesFragment, SellingStepChangeCategoryBottomSheetFragment.
 */
class SellingFinalCategoryClickEvent(val categoryId: Int?, val isFinal: Boolean)
