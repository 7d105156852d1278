package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingPushProductsCategoryViewHolder.
 * Handled in SellingStepCategoriesFragment.
 */
class SellingCategoriesChangeClickEvent
