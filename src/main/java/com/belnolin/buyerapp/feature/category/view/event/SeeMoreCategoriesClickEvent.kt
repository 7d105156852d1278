package com.belnolin.buyerapp.feature.category.view.event

import com.belnolin.buyerapp.feature.category.model.SeeMoreCategoriesData

/**
 * Handled in CategoryHomeFragment.
 */
class SeeMoreCategoriesClickEvent(val item: SeeMoreCategoriesData, val position: Int)
