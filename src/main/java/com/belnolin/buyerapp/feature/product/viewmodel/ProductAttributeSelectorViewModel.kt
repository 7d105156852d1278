package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.feature.product.model.ProductDetailsSelectorData

/**
 * Choosing a product's size and colour, one attribute after the other ([attributeType] is the one
 * listed now). The selection is complete once both are chosen.
 */
class ProductAttributeSelectorViewModel(
    private val selectorData: ProductDetailsSelectorData?,
    var attributeType: ProductAttributesEnum
) {
    var selectedSize: String? = null

    var selectedColor: String? = null

    /** The values of [attributeType], as the list shows them. */
    var items: List<String> = emptyList()
        private set

    init {
        refreshItems()
    }

    fun refreshItems() {
        items = when (attributeType) {
            ProductAttributesEnum.SIZE -> selectorData?.sizes.orEmpty()
            ProductAttributesEnum.COLOR -> selectorData?.colors.orEmpty()
        }
    }

    fun isSelectionComplete(): Boolean = selectedSize != null && selectedColor != null
}
