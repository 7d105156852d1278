package com.belnolin.buyerapp.feature.filter.model

import androidx.annotation.StringRes
import com.belnolin.buyerapp.repository.webservice.model.Category

/**
 * A category level of the filters: its title and the category chosen at that level, if any.
 */
class CategoryItem(@StringRes key: Int, category: Category?) {
    @StringRes
    val title: Int = key
    val filterItem: Category? = category
}
