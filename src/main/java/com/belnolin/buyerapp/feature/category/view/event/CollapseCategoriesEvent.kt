package com.belnolin.buyerapp.feature.category.view.event

/**
 * Posted on the Rx bus by CategoryViewHolder.
 * Handled in CategoryHomeFragment.
 */
class CollapseCategoriesEvent
