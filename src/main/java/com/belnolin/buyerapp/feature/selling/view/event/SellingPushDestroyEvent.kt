package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Handled in SellingPushProductsCategoryViewHolder.
 */
class SellingPushDestroyEvent
