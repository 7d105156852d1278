package com.belnolin.buyerapp.feature.category.model

/**
 * The "see more" row of a navigation block. seeMore is true while the extra categories are hidden;
 * additionalCategoriesPosition is their index in the view model's overflow list.
 */
class SeeMoreCategoriesData(var seeMore: Boolean, val additionalCategoriesPosition: Int)
