package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingCategoriesCharacteristicViewHolder.
 * Handled in SellingStepCategoriesFragment.
 */
class SellingCategoriesRemoveCharacteristicClickEvent(val attributeCode: String?, val position: Int)
