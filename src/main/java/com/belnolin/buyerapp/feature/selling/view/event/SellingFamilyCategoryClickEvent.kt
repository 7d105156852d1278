package com.belnolin.buyerapp.feature.selling.view.event

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory

/**
 * Handled in SellingStepChangeCategoryBottomSheetFragment.
 */
class SellingFamilyCategoryClickEvent(val category: SellingCategory)
