package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted by TitleViewHolder (the title's price alert icon); handled in ProductDetailsFragment (opens the alert's
 * creation, or its modification when the product has one).
 */
class ProductAlertClickEvent
