package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory

/**
 * Changing the category of the advert: the category tree ([values] are its roots, the one at
 * [selectedCategoryIndex] is the category chosen now), browsed one family at a time.
 */
class SellingStepChangeCategoryViewModel(
    private val values: List<SellingCategory>?,
    private val selectedCategoryIndex: Int?
) {
    /** The family whose children are listed now; null at the root. */
    private var currentFamily: SellingCategory? = null

    /** The children of [family], or the roots without one; the list shown next. */
    fun getCategories(family: SellingCategory? = null): List<SellingCategory> {
        currentFamily = family
        return family?.children ?: values.orEmpty()
    }

    fun getSelectedCategory(): SellingCategory? = values?.getOrNull(selectedCategoryIndex ?: 0)

    fun getSelectedCategoryId(): Long? = getSelectedCategory()?.id

    /** The chosen category is shown above the roots only. */
    fun isSelectionVisible(): Boolean = currentFamily == null
}
