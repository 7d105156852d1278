package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.feature.product.model.MetaSelectableVariants
import com.belnolin.buyerapp.feature.product.model.MetaVariant

/**
 * The variants of a meta product offered in a sheet; one of them is selected. Rows are indexed
 * by position (the variant id of MetaVariantClickEvent).
 */
class MetaVariantSelectionViewModel(
    private val selectableVariants: MetaSelectableVariants?,
    private val isFirst: Boolean,
    private val isEshop: Boolean
) {
    val variants: List<MetaVariant>
        get() = selectableVariants?.variants.orEmpty()

    fun isFirstSelector(): Boolean = isFirst

    fun isEshop(): Boolean = isEshop

    /** The title of the variant selected now. */
    fun getTitle(): String? = variants.firstOrNull { it.isSelected }?.title

    fun getVariant(position: Int): MetaVariant? = variants.getOrNull(position)

    /** Selects the variant at [position]; returns the row selected before, or -1 when there was none. */
    fun selectVariant(position: Int): Int {
        val oldIndex = variants.indexOfFirst { it.isSelected }
        variants.forEachIndexed { index, variant -> variant.isSelected = index == position }
        return oldIndex
    }
}
