package com.belnolin.buyerapp.feature.category.view.event

/**
 * Handled in CategoryHomeFragment.
 */
class ProductListingRetryClickEvent
