package com.belnolin.buyerapp.feature.category.view.event

/**
 * Handled in CategoryHomeFragment.
 */
class SubcategoryClickEvent(val deeplink: String?, val xtatc: String?)
