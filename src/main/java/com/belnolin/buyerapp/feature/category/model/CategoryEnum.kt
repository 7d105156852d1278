package com.belnolin.buyerapp.feature.category.model

/**
 * Categories the app treats apart. categoryName is the name in a product's categories and in the
 * category keys, label the name shown.
 */
enum class CategoryEnum(val categoryName: String, val label: String) {
    BOOK("livres", "Books");

    companion object {
        /**
         * The category whose name matches, ignoring case; null for any other name.
         */
        fun getByName(name: String?): CategoryEnum? = entries.firstOrNull { it.categoryName.equals(name, ignoreCase = true) }
    }
}
