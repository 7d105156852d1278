package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by SellingCategoriesCharacteristicViewHolder.
 * Handled in SellingStepCategoriesFragment.
 */
class SellingCategoriesCharacteristicClickEvent(val attributeCode: String?, val value: String?)
