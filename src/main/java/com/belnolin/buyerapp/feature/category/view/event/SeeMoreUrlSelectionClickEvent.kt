package com.belnolin.buyerapp.feature.category.view.event

import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock

/**
 * Handled in CategoryHomeFragment.
 */
class SeeMoreUrlSelectionClickEvent(val item: CategoryHomeBlock)
