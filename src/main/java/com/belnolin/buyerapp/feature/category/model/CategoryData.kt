package com.belnolin.buyerapp.feature.category.model

/**
 * A category of the navigation block, with its subcategories.
 */
class CategoryData(val title: String?, val imageUrl: String?, val subCategories: List<SubCategoryData>)
