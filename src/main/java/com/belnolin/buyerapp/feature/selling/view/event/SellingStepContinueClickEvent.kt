package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Handled in SellingStepCategoriesFragment, SellingStepDeliveryFragment, SellingStepDescriptionFragment, SellingStepPhotosFragment, SellingStepPriceQuantityFragment.
 */
class SellingStepContinueClickEvent
