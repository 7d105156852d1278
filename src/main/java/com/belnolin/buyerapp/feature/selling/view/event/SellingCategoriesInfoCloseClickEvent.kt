package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Handled in SellingStepCategoriesFragment.
 */
class SellingCategoriesInfoCloseClickEvent
