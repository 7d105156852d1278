package com.belnolin.buyerapp.feature.category.model

/**
 * The site's categories, whose pages read their label. categoryName is the name in a product's
 * categories and in the category keys, label the name shown.
 */
enum class CategoryEnum(val categoryName: String, val label: String) {
    BOOK("livres", "Books"),
    PHONES("telephonie", "Phones"),
    VIDEO_GAMES("jeux-video", "Games");

    companion object {
        /**
         * The category whose name matches, ignoring case; null for any other name.
         */
        fun getByName(name: String?): CategoryEnum? = entries.firstOrNull { it.categoryName.equals(name, ignoreCase = true) }
    }
}
