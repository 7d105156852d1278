package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted by TitleViewHolder (the title's memo heart); handled in ProductDetailsFragment (adds or takes off the memo).
 */
class ProductMemoClickEvent
