package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory

/**
 * Changing the category of the advert: the category tree, browsed one family at a time. [values] is the categories step's
 * flat list, each category under the family its parentKey names (as that step's category path reads them); the one of
 * type [selectedPrdTypeCode] is the category chosen now.
 */
class SellingStepChangeCategoryViewModel(
    private val values: List<SellingCategory>?,
    private val selectedPrdTypeCode: Int?
) {
    /** The family whose children are listed now; null at the root. */
    private var currentFamily: SellingCategory? = null

    /** The first level: the categories under no family, each holding the categories its key is the parentKey of. */
    private val roots: List<SellingCategory> = values.orEmpty().onEach { family ->
        family.children = values.orEmpty().filter { it.parentKey != null && it.parentKey == family.key }
    }.filter { it.parentKey == null }

    /** The children of [family], or the roots without one; the list shown next. */
    fun getCategories(family: SellingCategory? = null): List<SellingCategory> {
        currentFamily = family
        return family?.children ?: roots
    }

    fun getSelectedCategory(): SellingCategory? = values?.firstOrNull { it.prdTypeCode != null && it.prdTypeCode == selectedPrdTypeCode }

    fun getSelectedCategoryId(): Long? = getSelectedCategory()?.id

    /** The chosen category is shown above the roots only. */
    fun isSelectionVisible(): Boolean = currentFamily == null
}
