package com.belnolin.buyerapp.feature.product.view.event

import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData
import com.belnolin.buyerapp.feature.product.viewmodel.ProductAttributesEnum

/**
 * Posted by SelectorViewHolder; handled in ProductDetailsFragment (opens the attribute selector).
 */
class ProductSelectorClickEvent(val data: ProductDetailsSelectorData, val type: ProductAttributesEnum)
